/*
 * Shows a card list in an abstract fragment: it inflates the card list layout, passes the top bar
 * to a subclass hook, and binds a ListView to an adapter over cardInfos. onCreateView drives setup
 * through initViews. initTopBar runs first, so the subclass hook is called before mListView and
 * cardAdapter are created.
 */
package com.lorlavel.qclibrary.activity.card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class QCCardListFragment extends QCBaseFragment {
    /**
     * Starts empty and is passed to CardAdapter when the views are built, so rows come from
     * whatever this list holds.
     */
    protected List<CardInfo> cardInfos = new ArrayList<>();

    protected  ListView mListView;

    protected  CardAdapter cardAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.card_list_main,null);
        initViews();
        return mContentView;
    }

    private void initViews(){
        initTopBar();

        mListView = (ListView) mContentView.findViewById(R.id.card_list_listview);

        cardAdapter = new CardAdapter(mActivity,R.layout.card_list_item,cardInfos);

        mListView.setAdapter(cardAdapter);
    }


    private  void initTopBar(){
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }


    /**
     * Called during onCreateView before mListView and cardAdapter are assigned, so implementations
     * must not use them here.
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);

    private class CardAdapter extends CommonAdapter<CardInfo>{

        public CardAdapter(Context context, int layoutId, List<CardInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, CardInfo item, int position) {

        }
    }
}
