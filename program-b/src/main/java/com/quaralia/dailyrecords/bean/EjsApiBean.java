/*
 * Plain data holder for one EjsApi record entry. It keeps the belong, ejsapi and successorfail
 * strings as public fields, each with a matching getter and setter.
 */
package com.quaralia.dailyrecords.bean;

/**
 * EjsApi接口对应的记录文件模型类
 */
public class EjsApiBean
{
    public String belong;
    public String ejsapi;
    public String successorfail;

    public String getBelong()
    {
        return belong;
    }

    public void setBelong(String belong)
    {
        this.belong = belong;
    }

    public String getEjsapi()
    {
        return ejsapi;
    }

    public void setEjsapi(String ejsapi)
    {
        this.ejsapi = ejsapi;
    }

    public String getSuccessorfail()
    {
        return successorfail;
    }

    public void setSuccessorfail(String successorfail)
    {
        this.successorfail = successorfail;
    }
}
