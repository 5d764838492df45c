/*
 * Plain data holder for one HTTP record entry: owner, request and response text, response time,
 * success or failure text, and URL, all kept as strings. Each field is public and also has a
 * getter and setter, so both paths read or write the same value. No checks or conversions are
 * applied.
 */
package com.quaralia.dailyrecords.bean;

/**
 * http接口对应的记录文件模型类
 */
public class HttpBean
{
    public String belong;
    public String request;
    public String response;
    /**
     * Stored as a string, so its unit and format depend on whoever sets it.
     */
    public String responsetime;
    public String successorfail;
    public String url;

    public String getBelong()
    {
        return belong;
    }

    public void setBelong(String belong)
    {
        this.belong = belong;
    }

    public String getRequest()
    {
        return request;
    }

    public void setRequest(String request)
    {
        this.request = request;
    }

    public String getResponse()
    {
        return response;
    }

    public void setResponse(String response)
    {
        this.response = response;
    }

    public String getResponsetime()
    {
        return responsetime;
    }

    public void setResponsetime(String responsetime)
    {
        this.responsetime = responsetime;
    }

    public String getSuccessorfail()
    {
        return successorfail;
    }

    public void setSuccessorfail(String successorfail)
    {
        this.successorfail = successorfail;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
