package at.valsavel.arbeiterkammer.zeitspeicher.model;

/**
 * Implemented by objects that can be selected by key and shown with a label.
 */
public interface Selectable {

    /**
     * @return key belonging to an object
     */
    String getSelectionKey();

    /**
     * @return label of object
     */
    String getSelectionLabel();

}
