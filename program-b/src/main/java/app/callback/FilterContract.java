/*
 * Filter contract: set values from a map, apply department, year and status choices, and save a
 * map with a value.
 */
package app.callback;

import java.util.Map;

public interface FilterContract {
    void setFilterValues(Map<String, String> map);
    void applyFilter(String selectedDept, String selectedYear, String selectedStatus);

    void saveFilter(Map<String, String> filterMap, String value);
}
