/*
 * Pairs a key with a display label so that a gender option can be offered through the Selectable
 * interface.
 */
package at.valsavel.arbeiterkammer.zeitspeicher.model;

public class Gender implements Selectable {

    String key;
    String label;

    public Gender(String key, String label) {
        this.key = key;
        this.label = label;
    }

    @Override
    public String getSelectionKey() {
        return key;
    }

    @Override
    public String getSelectionLabel() {
        return label;
    }

}
