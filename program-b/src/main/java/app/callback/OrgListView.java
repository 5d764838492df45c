/*
 * Organization list callbacks: show or append rows with their grouped children, show two page
 * counts, and stop refreshing.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface OrgListView {
    void showOrgs(List<Map<String, String>> list, List<List<Map<String, String>>> groupList);
    void showOrgPage(int total, int invite);
    void stopRefreshing();
    void appendOrgs(List<Map<String, String>> moreList, List<List<Map<String, String>>> moreGroupList);
}
