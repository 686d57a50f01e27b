/*
 * Mutable holder of one purchase the game asks to pay for: amount, product, role and server, plus
 * the order id. OrderManager.createOrder sends the amount, product id and name, role id and server
 * id to the gateway. It then sets orderid on this same object before the pay plugin receives it.
 * All values are kept as text; nothing is checked or converted here.
 */
package com.dralelin.sdk.base;

/**
 * What the game pays for; OrderManager sets the order id from the gateway.
 */
public class AimiPayParams {
    private String amount;
    private String productid;
    private String productname;
    /**
     * createOrder leaves productDesc, rolename, level and servername out of the order request;
     * only the pay plugin can read them.
     */
    private String productDesc;
    private String roleid;
    private String rolename;
    private String level;
    private String serverid;
    private String servername;
    /**
     * Null until createOrder's gateway call succeeds and fills it in.
     */
    private String orderid;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
