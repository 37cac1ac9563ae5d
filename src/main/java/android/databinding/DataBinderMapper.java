/*
 * Maps layout resources to their data binding classes, in three lookups that share one static
 * table of names. getLayoutId turns a view tag string such as "layout/activity_login_0" into an
 * R.layout id, returning 0 for a null or unmatched tag. getDataBinder then turns a layout id and
 * an inflated root view into the matching binding by calling that class's static bind method with
 * the given DataBindingComponent; an unknown id yields null. convertBrIdToString maps a small
 * integer id to a property name by indexing InnerBrLookup.sKeys. The only state is that static
 * array; the class keeps no per-instance fields.
 */
package android.databinding;

import android.view.View;

import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryGroupBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategoryListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityCategorygroupListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityInfoBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityJournalDetailBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityJournalDetailCategoryListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityJournalDetailListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityLoginBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityMainTimerBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityRegisterBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivityResetPasswordBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ActivitySettingsChangePasswordBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentEventBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentInfoBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentJournalBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentJournalOverviewBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingsCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.FragmentSettingsProfileBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCategoryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCategorygroupListBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemCustomPeriodBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemEventRunningBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalDetailBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalDetailHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemJournalSummaryBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemSettingsCategoryHeaderBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.ListItemSettingsCategoryItemBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.NavHeaderMainBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.SpinnerItemBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.databinding.SpinnerItemDropdownBinding;
import at.valsavel.arbeiterkammer.zeitspeicher.R;

/**
 * Each of the 36 layouts appears in three places that must stay in step: an import of its binding
 * class, a case in the single-view getDataBinder, and a hash-plus-string case in getLayoutId.
 * Adding a layout to only one of these leaves the other lookup returning null or 0 for it.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on the layout id alone and hands the view and component unchanged to the chosen
   * binding's bind method, returning whatever that method builds. The view is expected to be the
   * root inflated from that same layout. Nothing here checks that pairing; the id only decides
   * which bind method is called.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // One case per layout id, each returning at once, so no case falls through into the next.
    switch (layoutId) {
      case R.layout.activity_category:
        // The component argument is passed through even when it is null, so any null handling is
        // left to the binding class.
        return ActivityCategoryBinding.bind(view, bindingComponent);
      case R.layout.activity_category_group:
        return ActivityCategoryGroupBinding.bind(view, bindingComponent);
      case R.layout.activity_category_list:
        return ActivityCategoryListBinding.bind(view, bindingComponent);
      case R.layout.activity_categorygroup_list:
        return ActivityCategorygroupListBinding.bind(view, bindingComponent);
      case R.layout.activity_info:
        return ActivityInfoBinding.bind(view, bindingComponent);
      case R.layout.activity_journal_detail:
        return ActivityJournalDetailBinding.bind(view, bindingComponent);
      case R.layout.activity_journal_detail_category_list:
        return ActivityJournalDetailCategoryListBinding.bind(view, bindingComponent);
      case R.layout.activity_journal_detail_list:
        return ActivityJournalDetailListBinding.bind(view, bindingComponent);
      case R.layout.activity_login:
        return ActivityLoginBinding.bind(view, bindingComponent);
      case R.layout.activity_main_timer:
        return ActivityMainTimerBinding.bind(view, bindingComponent);
      case R.layout.activity_register:
        return ActivityRegisterBinding.bind(view, bindingComponent);
      case R.layout.activity_reset_password:
        return ActivityResetPasswordBinding.bind(view, bindingComponent);
      case R.layout.activity_settings_change_password:
        return ActivitySettingsChangePasswordBinding.bind(view, bindingComponent);
      case R.layout.fragment_event:
        return FragmentEventBinding.bind(view, bindingComponent);
      case R.layout.fragment_info:
        return FragmentInfoBinding.bind(view, bindingComponent);
      case R.layout.fragment_journal:
        return FragmentJournalBinding.bind(view, bindingComponent);
      case R.layout.fragment_journal_overview:
        return FragmentJournalOverviewBinding.bind(view, bindingComponent);
      case R.layout.fragment_setting:
        return FragmentSettingBinding.bind(view, bindingComponent);
      case R.layout.fragment_settings_category:
        return FragmentSettingsCategoryBinding.bind(view, bindingComponent);
      case R.layout.fragment_settings_profile:
        return FragmentSettingsProfileBinding.bind(view, bindingComponent);
      case R.layout.list_item_category:
        return ListItemCategoryBinding.bind(view, bindingComponent);
      case R.layout.list_item_categorygroup_list:
        return ListItemCategorygroupListBinding.bind(view, bindingComponent);
      case R.layout.list_item_custom_period:
        return ListItemCustomPeriodBinding.bind(view, bindingComponent);
      case R.layout.list_item_event:
        return ListItemEventBinding.bind(view, bindingComponent);
      case R.layout.list_item_event_header:
        return ListItemEventHeaderBinding.bind(view, bindingComponent);
      case R.layout.list_item_event_running:
        return ListItemEventRunningBinding.bind(view, bindingComponent);
      case R.layout.list_item_journal:
        return ListItemJournalBinding.bind(view, bindingComponent);
      case R.layout.list_item_journal_detail:
        return ListItemJournalDetailBinding.bind(view, bindingComponent);
      case R.layout.list_item_journal_detail_header:
        return ListItemJournalDetailHeaderBinding.bind(view, bindingComponent);
      case R.layout.list_item_journal_header:
        return ListItemJournalHeaderBinding.bind(view, bindingComponent);
      case R.layout.list_item_journal_summary:
        return ListItemJournalSummaryBinding.bind(view, bindingComponent);
      case R.layout.list_item_settings_category_header:
        return ListItemSettingsCategoryHeaderBinding.bind(view, bindingComponent);
      case R.layout.list_item_settings_category_item:
        return ListItemSettingsCategoryItemBinding.bind(view, bindingComponent);
      case R.layout.nav_header_main:
        return NavHeaderMainBinding.bind(view, bindingComponent);
      case R.layout.spinner_item:
        return SpinnerItemBinding.bind(view, bindingComponent);
      case R.layout.spinner_item_dropdown:
        return SpinnerItemDropdownBinding.bind(view, bindingComponent);
    }
    // Reached for any id without a case, including the 0 that getLayoutId returns for an unknown
    // tag, so chaining the two lookups on an unrecognised tag ends in null instead of an
    // exception.
    return null;
  }

  /**
   * Overload for a layout whose content has several root views. For every layout id and every
   * array, including null or empty ones, it returns null, so none of the layouts above are bound
   * through this path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Resolves a tag string to a layout id in two steps: String.hashCode selects a case, and
   * String.equals on the full text confirms it. Only the exact strings written below match; each
   * has the form "layout/" plus the resource name plus "_0". A tag that differs in any character,
   * for example "layout/activity_login_1", is not accepted and yields 0.
   */
  int getLayoutId(String tag) {
    // Guards the hashCode call below, which would throw a NullPointerException on a null tag; null
    // is reported as 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The hash is computed once and used only to pick a case quickly. Each case label is the
    // hashCode of the string tested inside that case, so editing a tag string without changing its
    // label leaves that case unreachable.
    final int code = tag.hashCode();
    switch(code) {
      case -2096996575: {
        // Two different strings can share a hash, so this equals check keeps a colliding tag from
        // being taken for this layout.
        if(tag.equals("layout/fragment_settings_category_0")) {
          return R.layout.fragment_settings_category;
        }
        // On a failed equals the break leaves the switch and the method returns 0. No other case
        // is tried, because each case holds only one candidate string.
        break;
      }
      case -2073428331: {
        if(tag.equals("layout/activity_journal_detail_category_list_0")) {
          return R.layout.activity_journal_detail_category_list;
        }
        break;
      }
      case -1924078755: {
        if(tag.equals("layout/list_item_categorygroup_list_0")) {
          return R.layout.list_item_categorygroup_list;
        }
        break;
      }
      case -1826004481: {
        if(tag.equals("layout/list_item_category_0")) {
          return R.layout.list_item_category;
        }
        break;
      }
      case -1479556644: {
        if(tag.equals("layout/fragment_journal_overview_0")) {
          return R.layout.fragment_journal_overview;
        }
        break;
      }
      case -1417414393: {
        if(tag.equals("layout/activity_reset_password_0")) {
          return R.layout.activity_reset_password;
        }
        break;
      }
      case -1359772869: {
        if(tag.equals("layout/activity_main_timer_0")) {
          return R.layout.activity_main_timer;
        }
        break;
      }
      case -1088487223: {
        if(tag.equals("layout/fragment_info_0")) {
          return R.layout.fragment_info;
        }
        break;
      }
      case -1086680837: {
        if(tag.equals("layout/list_item_event_0")) {
          return R.layout.list_item_event;
        }
        break;
      }
      case -881134381: {
        if(tag.equals("layout/list_item_settings_category_header_0")) {
          return R.layout.list_item_settings_category_header;
        }
        break;
      }
      case -521402214: {
        if(tag.equals("layout/list_item_journal_detail_0")) {
          return R.layout.list_item_journal_detail;
        }
        break;
      }
      case -477551781: {
        if(tag.equals("layout/nav_header_main_0")) {
          return R.layout.nav_header_main;
        }
        break;
      }
      case -399242294: {
        if(tag.equals("layout/activity_journal_detail_list_0")) {
          return R.layout.activity_journal_detail_list;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      case -219200645: {
        if(tag.equals("layout/list_item_event_running_0")) {
          return R.layout.list_item_event_running;
        }
        break;
      }
      // The labels run in ascending numeric order, negative values first; the order has no effect
      // on which case matches, but it makes a duplicate label easy to spot when adding a case.
      case 53104725: {
        if(tag.equals("layout/activity_journal_detail_0")) {
          return R.layout.activity_journal_detail;
        }
        break;
      }
      case 113389754: {
        if(tag.equals("layout/activity_category_group_0")) {
          return R.layout.activity_category_group;
        }
        break;
      }
      case 174604759: {
        if(tag.equals("layout/fragment_setting_0")) {
          return R.layout.fragment_setting;
        }
        break;
      }
      case 208357375: {
        if(tag.equals("layout/list_item_journal_summary_0")) {
          return R.layout.list_item_journal_summary;
        }
        break;
      }
      case 315948330: {
        if(tag.equals("layout/activity_settings_change_password_0")) {
          return R.layout.activity_settings_change_password;
        }
        break;
      }
      case 321153834: {
        if(tag.equals("layout/activity_info_0")) {
          return R.layout.activity_info;
        }
        break;
      }
      case 344540414: {
        if(tag.equals("layout/fragment_journal_0")) {
          return R.layout.fragment_journal;
        }
        break;
      }
      case 515901551: {
        if(tag.equals("layout/spinner_item_0")) {
          return R.layout.spinner_item;
        }
        break;
      }
      case 746400624: {
        if(tag.equals("layout/list_item_custom_period_0")) {
          return R.layout.list_item_custom_period;
        }
        break;
      }
      case 881915161: {
        if(tag.equals("layout/list_item_settings_category_item_0")) {
          return R.layout.list_item_settings_category_item;
        }
        break;
      }
      case 884658682: {
        if(tag.equals("layout/activity_category_0")) {
          return R.layout.activity_category;
        }
        break;
      }
      case 911892003: {
        if(tag.equals("layout/spinner_item_dropdown_0")) {
          return R.layout.spinner_item_dropdown;
        }
        break;
      }
      case 963341032: {
        if(tag.equals("layout/fragment_settings_profile_0")) {
          return R.layout.fragment_settings_profile;
        }
        break;
      }
      case 1038913112: {
        if(tag.equals("layout/list_item_journal_0")) {
          return R.layout.list_item_journal;
        }
        break;
      }
      case 1203637076: {
        if(tag.equals("layout/list_item_journal_detail_header_0")) {
          return R.layout.list_item_journal_detail_header;
        }
        break;
      }
      case 1373144019: {
        if(tag.equals("layout/list_item_event_header_0")) {
          return R.layout.list_item_event_header;
        }
        break;
      }
      case 1398723992: {
        if(tag.equals("layout/activity_categorygroup_list_0")) {
          return R.layout.activity_categorygroup_list;
        }
        break;
      }
      case 1589688609: {
        if(tag.equals("layout/fragment_event_0")) {
          return R.layout.fragment_event;
        }
        break;
      }
      case 1613575126: {
        if(tag.equals("layout/list_item_journal_header_0")) {
          return R.layout.list_item_journal_header;
        }
        break;
      }
      case 1801177413: {
        if(tag.equals("layout/activity_category_list_0")) {
          return R.layout.activity_category_list;
        }
        break;
      }
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return R.layout.activity_register;
        }
        break;
      }
    }
    // Shared exit for a hash with no case and for a hash match that failed equals. The value 0
    // serves as "no layout", since Android resource ids are never 0.
    return 0;
  }

  /**
   * Translates a numeric id into a property name by using it directly as an index into sKeys. With
   * the 15 names below, the valid ids are 0 to 14: for example, 0 gives "_all", 2 gives "category"
   * and 14 gives "user".
   */
  String convertBrIdToString(int id) {
    // Rejects negative ids and ids past the end instead of letting the array access throw; with 15
    // entries, an id of 15 or -1 returns null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holds the name table in a nested static class. By Java class-initialization rules, the array
   * is built the first time sKeys is read, which here is the length check in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position is its id, so inserting or removing a name shifts every later id and
     * changes what those ids return. The names are case-sensitive and the entries are distinct:
     * "categoryGroup" at index 3 and "categorygroup" at index 6 are separate keys, and "_all" sits
     * at index 0 ahead of the other names, which follow in alphabetical order.
     */
    static String[] sKeys = new String[] {
      "_all",
      "auth",
      "category",
      "categoryGroup",
      "categoryGroupName",
      "categoryName",
      "categorygroup",
      "endDate",
      "event",
      "group",
      "password",
      "register",
      "selectable",
      "startDate",
      "user"
    };
  }
}
