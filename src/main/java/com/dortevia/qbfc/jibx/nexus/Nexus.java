package com.dortevia.qbfc.jibx.nexus;

/**
 * The Nexus part of a QBXML document: the company file that Nexus opens.
 */
public class Nexus {
    private String companyFilePath;

    public String getCompanyFilePath() {
        return companyFilePath;
    }

    public void setCompanyFilePath(String companyFilePath) {
        this.companyFilePath = companyFilePath;
    }
}
