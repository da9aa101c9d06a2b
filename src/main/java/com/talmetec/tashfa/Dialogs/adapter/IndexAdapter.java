/*
 * Declares an empty class with no fields or methods.
 */
package com.talmetec.tashfa.Dialogs.adapter;

public class IndexAdapter {
}
