package com.dortevia.util;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

@Deprecated
public class UtilCastor {

    /**
     * Cleans up the QBXML on field length and decimal separators.
     * 
     * QB throws errors when fields exceed a max field length. For some fields
     * it is OK to discard the right side of a string. For others the left side
     * is discarded.
     */
    public static String cleanUpQBXMLRet(String badQBXML) {
    	// Field lengths are limited first, then decimal separators are rewritten, then amounts are
    	// cut to 11 characters from the left.
    	StringBuffer sb = new StringBuffer(badQBXML);
    	limitXMLValueLength(sb, "RefNumber", 11);
    	limitXMLValueLength(sb, "Addr1", 41);
    	limitXMLValueLength(sb, "Addr2", 41);
    	limitXMLValueLength(sb, "Addr3", 41);
    	limitXMLValueLength(sb, "CompanyName", 41);
    	
    	DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
    	// The monetary separator of the JVM's default locale is used. For a locale with ',' a
    	// value "12,50" becomes "12.50".
    	char decimalSeparatorSymbol = dfs.getMonetaryDecimalSeparator();
    	char QBDecimalChar = '.';
    	
    	String[] amtFields = { "TotalAmount", "OpenAmount", "OriginalAmount","DiscountAmount", "SuggestedDiscountAmount", "SalesTaxTotal", "Amount", "AppliedAmount",
        	    "BalanceRemaining", "OpenBalance", "Subtotal","AmountDue", "Balance", "TotalBalance", "PaymentAmount", "CreditLimit", "TotalValue","CreditAmount", "MinFinanceCharge", 
        	    "UnusedPayment", "UnusedCredits", "NewValue", "ValueDifference", "DepositTotal", "CreditRemaining" };
    	
    	// No separator rewriting happens when the locale already uses '.'.
    	if (decimalSeparatorSymbol != '.'){
    		for (String amtField : amtFields) {
    			replaceChar(sb, amtField,decimalSeparatorSymbol,QBDecimalChar);
    		}
    	
	    	String[] priceFields = {"DiscountRate", "Rate", "Price", "AverageCost", "SalesPrice", "Cost", "PurchaseCost","MarkupRate"};	    	
	    
	    	for (String priceField : priceFields) {
	    		replaceChar(sb, priceField,decimalSeparatorSymbol,QBDecimalChar);
	    	}
	    	String[] percentFields = {"DiscountRatePercent", "RatePercent", "TaxRate", "PricePercent","SalesTaxPercentage", "DiscountPct", "MarkupRatePercent", "AnnualInterestRate","DefaultMarkup"};	    	

	    	for (String percentField : percentFields) {
	    		replaceChar(sb, percentField,decimalSeparatorSymbol,QBDecimalChar);
	    	}
	
    	}
    	// Applied whatever the locale, keeping the rightmost 11 characters of each amount so the
    	// low-order digits and decimals survive.
    	for (String amtField : amtFields) {
    		limitXMLValueLengthLeft(sb, amtField, 11);
    	}

    	// Ensure the response block exists in the QBXML
    	if (!sb.toString().contains("<QBMSXMLMsgsRs>")) {
    		// The empty response block is inserted just before the closing QBMSXML tag.
    		sb.insert(sb.indexOf("</QBMSXML>"), "<QBMSXMLMsgsRs></QBMSXMLMsgsRs>");
    	}
    	
    	// This is where any nastiness should go to clean it up for castor.
    	String newString = sb.toString();
    	// Removes self-closing ItemInventoryAssemblyLine elements, as written
    	// "<ItemInventoryAssemblyLine/>" or "<ItemInventoryAssemblyLine />".
    	newString = stripEmptyXMLElementByName(newString, "ItemInventoryAssemblyLine");
    	return newString;
    }
    
    /**
     * Limits the size of a xml tag value.
     * 
     * Limits a items value by clipping off (deleting) the extra characters from the right.
     */
    public static void limitXMLValueLength(StringBuffer sb, String xmlField, int maxLength) {
    	int bi;
    	int beginOffset = 0;
    	String xmlBeginField = "<" + xmlField + ">";
    	String xmlEndField = "</" + xmlField + ">";
    	// Every occurrence of the tag is processed, each search starting after the previous
    	// closing tag.
    	while (true) {
    		bi = sb.indexOf(xmlBeginField, beginOffset);
    		if (bi < 0)  {
    			break;
    		}
    		int ei = sb.indexOf(xmlEndField, beginOffset);
    		bi += xmlBeginField.length();
    		if ((ei - bi) > maxLength) {
    			sb.delete(bi+maxLength,ei);
    			ei = bi + maxLength;
    		}
    		beginOffset = ei + xmlEndField.length();
    	}
    }
    
    /**
     * Replaces a char with another inside the values of the given xml tag.
     */
    public static void replaceChar(StringBuffer sb, String xmlField, char findChar, char replaceChar) {
    	int bi;
    	int beginOffset = 0;
    	String xmlBeginField = "<" + xmlField + ">";
    	String xmlEndField = "</" + xmlField + ">";
    	while (true) {
    		bi = sb.indexOf(xmlBeginField, beginOffset);
    		if (bi < 0)  {
    			break;
    		}
    		int ei = sb.indexOf(xmlEndField, beginOffset);
    		bi += xmlBeginField.length();
    		for(int i = bi; i < ei;  i++){
    			if (sb.charAt(i) == findChar){
    				sb.setCharAt(i, replaceChar);
    			}
    		}
    		beginOffset = ei + xmlEndField.length();
    	}
    }
    

    /**
     * Limits the size of a xml tag value from the left.
     * 
     * Limits a items value by clipping off (deleting) the extra characters from the left.
     */
    public static void limitXMLValueLengthLeft(StringBuffer sb, String xmlField, int maxLength) {
    	int bi;
    	int beginOffset = 0;
    	String xmlBeginField = "<" + xmlField + ">";
    	String xmlEndField = "</" + xmlField + ">";
    	while (true) {
    		bi = sb.indexOf(xmlBeginField, beginOffset);
    		if (bi < 0)  {
    			break;
    		}
    		int ei = sb.indexOf(xmlEndField, beginOffset);
    		bi += xmlBeginField.length();
    		
    		if ((ei - bi) > maxLength) {
    			int cutoff = ((ei - bi) - maxLength);
    			sb.delete(bi,bi+cutoff);
    			ei -= cutoff;
    		}
    		beginOffset = ei + xmlEndField.length();
    	}
    }

    /**
     * Strips empty XML element by name.
     */
    public static String stripEmptyXMLElementByName(String str, String elementName) {
    	StringBuilder sb = new StringBuilder(str);
    	int id = sb.indexOf("/>");
    	while (id > 0) {
    		int i = id;
    		// Walks back from "/>" to the nearest '<' to find where the element starts.
    		while (sb.charAt(i) != '<') {
    			i--;
    		}
    		char ch;
    		while (((ch = sb.charAt(i)) == '\n') || (ch == ' ') || (ch == '\t')) {
    			i--;
    		}
    		String eName = sb.substring(i+1, id);
    		id += 2;
    		eName = eName.trim();
    		if (eName.equals(elementName)) {
    			sb.delete(i, id);
    			// After a deletion the search resumes where the element began, because the text
    			// after it has shifted left.
    			id = i;
    		}
    		id = sb.indexOf("/>", id);
    	}
    	return sb.toString();
    }
    
}
