/*
 * Form callbacks: show fields built from string-map rows, or fill in four text values.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface FormView {
    void showFormFields(List<Map<String, String>> contacts);

    void fillForm(String title, String name2, String year, String status);
}
