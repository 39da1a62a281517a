/*
 * Empty base class extended by most store classes; it adds no members.
 */
package com.lorlavel.qclibrary.data;

public class QCBaseDataStore {
}
