package at.valsavel.arbeiterkammer.zeitspeicher.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of categories/{id}/move: the events of category_id go to alternative_category_id.
 */
public class CategoryMove {
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("alternative_category_id")
    private int alternativeCategoryId;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setAlternativeCategoryId(int alternativeCategoryId) {
        this.alternativeCategoryId = alternativeCategoryId;
    }
}
