/*
 * Holds the values for a category update, with field names spelled as the server's snake_case keys
 * and the main-category flag carried as a string.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

public class CategoryUpdateRequest {

    private String is_main_category;
    private int category_group_id;
    private String title;

    public CategoryUpdateRequest(String title, int categoryGroupId, String isMainCategory) {
        this.title = title;
        this.category_group_id = categoryGroupId;
        this.is_main_category = isMainCategory;
    }
}
