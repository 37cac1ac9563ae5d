/*
 * Checks the app's layouts under Robolectric. All layouts except three plain ones must inflate
 * through DataBindingUtil into the binding class derived from the file name. The widget and
 * notification layouts must inflate the way they are used, through RemoteViews or a plain
 * inflater. The login binding must carry text both ways between the form and the bound Auth. The
 * layout list is read from the source folder, so the first test depends on running from the module
 * root.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import at.valsavel.arbeiterkammer.zeitspeicher.R;
import at.valsavel.arbeiterkammer.zeitspeicher.model.Auth;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /** Layouts the code uses without data binding: the widget's and the notification's. */
    private static final List<String> PLAIN = Arrays.asList("appwidget_layout", "widget_list_item", "notification_alert");

    /**
     * The app theme is applied so that theme attributes used in the layouts can be resolved while
     * they inflate.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Every other layout goes through DataBindingUtil (root tag -> DataBinderMapper -> bind) into
     * the binding class named after it, with a view for every public view field.
     */
    @Test
    public void everyLayoutInflatesIntoItsBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory; run from anywhere else, list() returns
        // null and the loop fails.
        String[] files = new File("src/main/res/layout").list();
        // Sorting keeps the order of the layouts, and so the first failing one, the same from run
        // to run.
        Arrays.sort(files);
        int bound = 0;
        for (String file : files) {
            String name = file.replace(".xml", "");
            if (PLAIN.contains(name)) {
                continue;
            }
            // The binding class name comes from the file name; for example, "activity_login"
            // becomes ActivityLogin plus "Binding", the class used in the last test.
            StringBuilder className = new StringBuilder();
            for (String part : name.split("_")) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> bindingClass = Class.forName(getClass().getPackage().getName() + "." + className + "Binding");
            // The layout id is read by reflection from the R.layout field that has the same name
            // as the file.
            int layoutId = R.layout.class.getField(name).getInt(null);
            // A parent is given for layout parameters but the view is not attached; the mapper
            // picks the binding from the layout's root tag.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
            assertNotNull(name, binding);
            assertEquals(name, bindingClass, binding.getClass());
            // A public view field left null would mean an id in the binding that the inflated
            // layout lacks.
            for (Field field : bindingClass.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            bound++;
        }
        // The fixed count makes the test fail when a layout is added or removed without this
        // number being updated.
        assertEquals(36, bound);
    }

    @Test
    public void widgetAndNotificationLayoutsInflate() {
        FrameLayout parent = new FrameLayout(context);
        // RemoteViews.apply inflates the layout the way a widget host would, which checks that it
        // holds only views RemoteViews accepts.
        View widget = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout).apply(context, parent);
        assertNotNull(widget.findViewById(R.id.lvRecords));
        assertNotNull(widget.findViewById(R.id.rlGoToLogIn));
        View row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item).apply(context, parent);
        assertNotNull(row.findViewById(R.id.listItemWidgetStop));
        View alert = LayoutInflater.from(context).inflate(R.layout.notification_alert, parent, false);
        assertNotNull(alert.findViewById(R.id.btnOk));
    }

    /** The bound Auth shows in the login form and typed text comes back to it (login and register rest on this). */
    @Test
    public void twoWayBindingCarriesTextBothWays() {
        ActivityLoginBinding binding = ActivityLoginBinding.inflate(LayoutInflater.from(context));
        Auth auth = new Auth();
        auth.setUsername("anna");
        binding.setAuth(auth);
        // Bindings are applied on the next frame by default; executing them now lets the text be
        // read straight away.
        binding.executePendingBindings();
        assertEquals("anna", binding.edtUsername.getText().toString());

        // setText fires the two-way binding's text listener, which writes the value back into the
        // same Auth without a pending frame.
        binding.edtUsername.setText("berta");
        binding.edtPassword.setText("geheim1");
        assertEquals("berta", auth.getUsername());
        assertEquals("geheim1", auth.getPassword());
        assertTrue(binding.getAuth() == auth);
    }
}
