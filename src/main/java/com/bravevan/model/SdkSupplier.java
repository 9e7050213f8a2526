package com.bravevan.model;

import java.util.ArrayList;

/**
 * One ad channel (supplier) of an ad spot, as given by the strategy server or set as the default
 * (打底) channel. Lists are ordered by priority: the smaller number comes first.
 */
public class SdkSupplier implements Comparable<SdkSupplier> {
    public String id = "";//渠道id
    public String name = "";//渠道名称
    public String sdkTag = "";//渠道sdk标识，例如 gdt
    public int priority = 0;//优先级，数字越小越先展示
    public String mediaid = "";//渠道媒体id
    public String adspotid = "";//渠道广告位id
    public int timeout = 0;//渠道超时时间 ms，0 表示使用默认值
    public int adCount = 1;//请求的广告数量

    public ArrayList<String> imptk = new ArrayList<>();//曝光上报
    public ArrayList<String> clicktk = new ArrayList<>();//点击上报
    public ArrayList<String> succeedtk = new ArrayList<>();//加载成功上报
    public ArrayList<String> failedtk = new ArrayList<>();//失败上报
    public ArrayList<String> loadedtk = new ArrayList<>();//adspot loaded 上报

    public SdkSupplier() {
    }

    public SdkSupplier(String mediaid, String adspotid, String sdkTag) {
        this.mediaid = mediaid;
        this.adspotid = adspotid;
        this.sdkTag = sdkTag;
    }

    @Override
    public int compareTo(SdkSupplier other) {
        if (other == null) {
            return -1;
        }
        return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
    }

    @Override
    public String toString() {
        return "SdkSupplier{id=" + id + ", name=" + name + ", sdkTag=" + sdkTag + ", priority=" + priority
                + ", mediaid=" + mediaid + ", adspotid=" + adspotid + ", timeout=" + timeout + ", adCount=" + adCount + "}";
    }
}
