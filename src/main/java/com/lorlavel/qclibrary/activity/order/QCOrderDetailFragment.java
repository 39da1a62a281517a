/*
 * Declares an abstract fragment type with no members of its own.
 */
package com.lorlavel.qclibrary.activity.order;

import com.lorlavel.qclibrary.common.QCBaseFragment;

public abstract  class QCOrderDetailFragment extends QCBaseFragment{
}
