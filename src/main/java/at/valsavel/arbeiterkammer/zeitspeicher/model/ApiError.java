package at.valsavel.arbeiterkammer.zeitspeicher.model;

import java.util.List;

/**
 * Error body of the API, filled by ApiErrorDeserializer: one labelled message per field.
 */
public class ApiError {
    private Boolean error;
    private List<String> errors;

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }
}
