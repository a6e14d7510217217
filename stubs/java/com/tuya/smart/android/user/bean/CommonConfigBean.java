// Stand-in for the device cloud SDK's common-services bean (privacy, FAQ and service-agreement pages).
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String privacy;
    private String faq;
    private String serviceAgreement;

    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getFaq() { return faq; }
    public void setFaq(String faq) { this.faq = faq; }
    public String getServiceAgreement() { return serviceAgreement; }
    public void setServiceAgreement(String serviceAgreement) { this.serviceAgreement = serviceAgreement; }
}
