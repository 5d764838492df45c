/*
 * Enumerates the pages a chooser can switch between through showFragmentOf.
 */
package app.contact.choose.api;

public enum  ChooseMode {
    Main,
    Organization,
    Range,
    MyDept,
    PublicGroup,
    MyGroup,
    ChatGroup,
    Dimension,
    DimensionOu,
    UserStar
}
