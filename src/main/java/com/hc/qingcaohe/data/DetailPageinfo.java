/*
 * Bean holding a publish time and a list of station items, reached only through getters and
 * setters. items stays null until setItems is called.
 */
package com.hc.qingcaohe.data;

import java.io.Serializable;
import java.util.List;

public class DetailPageinfo implements Serializable {

    private String pubtime;
    private List<Stations_items> items; //数据

    public List<Stations_items> getItems()
    {
        return items;
    }

    public void setItems(List<Stations_items> items)
    {
        this.items = items;
    }

    public String getPubtime()
    {
        return pubtime;
    }

    public void setPubtime(String pubtime)
    {
        this.pubtime = pubtime;
    }

}
