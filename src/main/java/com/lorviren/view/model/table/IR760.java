package com.lorviren.view.model.table;

/**
 * An IR760 remote device entry; the home grid only keeps lists of them.
 */
public class IR760 {
}
