package com.elneno.adapters;

import android.content.Context;

import com.elneno.activities.MainActivityNew;
import com.elneno.model_classes.getUserList.Success;

import java.util.List;

/**
 * The cards of MainActivityNew's card stack: SwipeCardAdapter's cards and photo stepping, driven by
 * MainActivityNew's own static photo hooks (image_count, index_temp).
 */
public class SwipeCardAdapterNew extends SwipeCardAdapter {

    public SwipeCardAdapterNew(Context context, List<Success> userList, MainActivityNew mainActivityNew) {
        super(context, userList, mainActivityNew);
    }

    @Override
    protected int getImageCount() {
        return MainActivityNew.image_count;
    }

    @Override
    protected void setImageCount(int imageCount) {
        MainActivityNew.image_count = imageCount;
    }

    @Override
    protected int getIndexTemp() {
        return MainActivityNew.index_temp;
    }

    @Override
    protected void setIndexTemp(int indexTemp) {
        MainActivityNew.index_temp = indexTemp;
    }
}
