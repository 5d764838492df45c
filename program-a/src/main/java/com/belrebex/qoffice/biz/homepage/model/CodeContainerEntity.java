/*
 * Describes a container as a four-level tree. The container holds a title flag and one tab
 * configuration. The configuration holds a style number and a list of tabs. Each tab carries
 * display strings, an untyped component list and one data-source record. Every class is a plain
 * mutable holder with no logic, validation or defaults, so unset references read back as null,
 * ints as 0 and the flag as false. The three nested classes are non-static inner classes, so each
 * instance is tied to an instance of the class around it and must be created through one.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.List;

public class CodeContainerEntity {

    private boolean showTitle;
    /**
     * A container has only one tab configuration, and it is null until setTabConfig is called, so
     * callers must check it before walking into the tabs.
     */
    private TabConfigEntity tabConfig;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTabConfig(TabConfigEntity tabConfig) {
        this.tabConfig = tabConfig;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public TabConfigEntity getTabConfig() {
        return tabConfig;
    }

    /**
     * Non-static, so a new instance needs an enclosing container, written as container.new
     * TabConfigEntity(). It keeps a hidden reference to that container even though it reads none
     * of its fields.
     */
    public class TabConfigEntity {
        private int styleType;
        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show through getTabList. An unset list reads as null, not as an empty list.
         */
        private List<TabListEntity> tabList;

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public void setTabList(List<TabListEntity> tabList) {
            this.tabList = tabList;
        }

        public int getStyleType() {
            return styleType;
        }

        public List<TabListEntity> getTabList() {
            return tabList;
        }

        /**
         * Inner to TabConfigEntity, so creating one takes a tab config instance, as in config.new
         * TabListEntity(), and that config in turn needed a container.
         */
        public class TabListEntity {
            private String activeTabIcon;
            /**
             * The wildcard element type says nothing about what the components are, so a reader
             * must check or cast each element before use. Through this type nothing but null can
             * be added to the list.
             */
            private List<?> components;
            private DataSourceEntity dataSource;
            /**
             * key and selected are plain ints with no range check, and both read 0 until set.
             */
            private int key;
            private String name;
            private int selected;
            private String tabIcon;

            public int getSelected() {
                return selected;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public void setComponents(List<?> components) {
                this.components = components;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setActiveTabIcon(String activeTabIcon) {
                this.activeTabIcon = activeTabIcon;
            }

            public void setDataSource(DataSourceEntity dataSource) {
                this.dataSource = dataSource;
            }

            public void setKey(int key) {
                this.key = key;
            }

            public void setTabIcon(String tabIcon) {
                this.tabIcon = tabIcon;
            }

            public List<?> getComponents() {
                return components;
            }

            public String getName() {
                return name;
            }

            public String getActiveTabIcon() {
                return activeTabIcon;
            }

            public DataSourceEntity getDataSource() {
                return dataSource;
            }

            public int getKey() {
                return key;
            }

            public String getTabIcon() {
                return tabIcon;
            }

            /**
             * Third level of inner class: building one needs a TabListEntity, hence also a
             * TabConfigEntity and a container, as in tab.new DataSourceEntity().
             */
            public class DataSourceEntity {
                private String classifyName;
                private String codeDesc;
                private String codeName;
                private int codeStatus;
                private String codeUrl;
                /**
                 * desensitization and viewDesensitization are separate int fields with independent
                 * setters, and nothing here links or limits their values.
                 */
                private int desensitization;
                /**
                 * gmtCreate and gmtModified are kept as raw strings with no date parsing or format
                 * check, so any text a caller sets is returned unchanged.
                 */
                private String gmtCreate;
                private String gmtModified;
                /**
                 * id is an int, so it holds values only up to Integer.MAX_VALUE (2147483647), and
                 * a wider value must be narrowed before it is passed to setId.
                 */
                private int id;
                private String logoUrl;
                private int refresh;
                private String subName;
                private String typeName;
                private String userCreate;
                private int userDisplay;
                private String userModified;
                private int viewDesensitization;

                public void setCodeUrl(String codeUrl) {
                    this.codeUrl = codeUrl;
                }

                public void setCodeDesc(String codeDesc) {
                    this.codeDesc = codeDesc;
                }

                public void setGmtModified(String gmtModified) {
                    this.gmtModified = gmtModified;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }

                public void setRefresh(int refresh) {
                    this.refresh = refresh;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public void setLogoUrl(String logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public void setDesensitization(int desensitization) {
                    this.desensitization = desensitization;
                }

                public void setCodeStatus(int codeStatus) {
                    this.codeStatus = codeStatus;
                }

                public void setViewDesensitization(int viewDesensitization) {
                    this.viewDesensitization = viewDesensitization;
                }

                public void setUserCreate(String userCreate) {
                    this.userCreate = userCreate;
                }

                public void setUserDisplay(int userDisplay) {
                    this.userDisplay = userDisplay;
                }

                public void setSubName(String subName) {
                    this.subName = subName;
                }

                public void setCodeName(String codeName) {
                    this.codeName = codeName;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setClassifyName(String classifyName) {
                    this.classifyName = classifyName;
                }

                public void setUserModified(String userModified) {
                    this.userModified = userModified;
                }

                /**
                 * Getters here return the stored references directly, with no defensive copy and
                 * no substitution for null.
                 */
                public String getCodeUrl() {
                    return codeUrl;
                }

                public String getCodeDesc() {
                    return codeDesc;
                }

                public String getGmtModified() {
                    return gmtModified;
                }

                public String getTypeName() {
                    return typeName;
                }

                public int getRefresh() {
                    return refresh;
                }

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public int getDesensitization() {
                    return desensitization;
                }

                public int getCodeStatus() {
                    return codeStatus;
                }

                public int getViewDesensitization() {
                    return viewDesensitization;
                }

                public String getUserCreate() {
                    return userCreate;
                }

                public int getUserDisplay() {
                    return userDisplay;
                }

                public String getSubName() {
                    return subName;
                }

                public String getCodeName() {
                    return codeName;
                }

                public int getId() {
                    return id;
                }

                public String getClassifyName() {
                    return classifyName;
                }

                public String getUserModified() {
                    return userModified;
                }
            }
        }
    }
}
