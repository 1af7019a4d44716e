package android.tlcs.data;

/**
 * Holds one row of the shop chest table; the row has the normal chest table's fields. ID 0 is
 * gold, any other ID is an item id.
 */
public class BoxItemData_Shop extends BoxItemData_Normal {
}
