/*
 * Declares the common state callbacks a fragment view must offer: loading, empty, network-error
 * and loading-error displays.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.model.ModelObserver;

public interface IBaseFragmentContact {


    interface IFragmentBaseView extends IBaseView {

        /**
         * The Operate code from ModelObserver is passed through, so the view can tell which
         * operation the state change belongs to.
         */
        void upDataLoadingView(boolean isShow, ModelObserver.Operate code, boolean isShowLoadingText);

        void upDataEmptyView(boolean isShow, ModelObserver.Operate code);

        void upDataNetErrorView(int netState);

        void upDataLoadingError();
    }


}
