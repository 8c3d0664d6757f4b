package org.norvinia.app.activity.movie;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerSetup {

    public static RecyclerView setupLinear(Activity host, int resource) {
        RecyclerView list = (RecyclerView) host.findViewById(resource);

        LinearLayoutManager linearLayout = new LinearLayoutManager(host);
        list.setLayoutManager(linearLayout);
        list.setHasFixedSize(true);

        return list;
    }


    public static RecyclerView setupGrid(Activity host, int resource, int columns) {
        RecyclerView list = (RecyclerView) host.findViewById(resource);

        GridLayoutManager gridLayout = new GridLayoutManager(host, columns);
        list.setLayoutManager(gridLayout);
        list.setHasFixedSize(true);

        return list;
    }

}
