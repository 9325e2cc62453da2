/*
 * Editions selected by a country name, each with the qbXML version line that send inserts into
 * requests.
 */
package com.dortevia.qb;

public enum QBType
{
	US("US", "<?qbxml version=\"8.0\"?>\n"),
	CA("CA", "<?qbxml version=\"8.0\"?>\n"),
	AU("AU", "<?qbxml version=\"6.1\"?>\n");

	private String version;
	private String name;

	private QBType(String name, String version)
	{
		this.name = name;
		this.version = version;
	}

	public String getName()
	{
		return name;
	}

	public String getVersionString()
	{
		return version;
	}

	public static QBType getConstant(String name)
	{
		// Matching ignores case; NZ maps to AU and any unknown name to CA.
		switch(name.toUpperCase())
		{
		case "US": return QBType.US;
		case "AU":
		case "NZ": return QBType.AU;
		case "CA": return QBType.CA;
		default: return QBType.CA;
		}
	}
}
