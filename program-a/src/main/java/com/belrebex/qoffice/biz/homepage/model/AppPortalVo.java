/*
 * Holds one portal: its id, its name, its raw config JSON and its element list, as filled by the
 * portal mapper. The config stays a string and is parsed only when getConfigVo is called.
 */
package com.belrebex.qoffice.biz.homepage.model;

import com.belrebex.component.util.Jsons;

import java.util.ArrayList;

/**
 * 门户
 */
public class AppPortalVo {
    private long portalId;
    private String portalName;
    private String config;
    private ArrayList<AppPortalElementVo> elements;

    public long getPortalId() {
        return portalId;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public ArrayList<AppPortalElementVo> getElements() {
        return elements;
    }

    public void setElements(ArrayList<AppPortalElementVo> elements) {
        this.elements = elements;
    }

    /**
     * Parses config again on every call, so each call returns a new ConfigVo and callers that need
     * it often should keep the result; what a null or malformed config yields is up to
     * Jsons.fromJson.
     */
    public ConfigVo getConfigVo() {
        return Jsons.fromJson(config, ConfigVo.class);
    }
}
