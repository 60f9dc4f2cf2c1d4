/*
 * Holds one favorite record (a company id, a favorited flag and a search term) and names a
 * favorite table and its three columns as constants. The constants are plain strings; nothing in
 * this class reads or writes that table.
 */
package com.quabetix.designwizards.data;

public class DataFavorite
{
	public static final String TABLE_FAVORITE = "favorite";

	public static final String COLUMN_COMPANY_ID = "company_id";

	public static final String COLUMN_IS_FAVORITED = "is_favorited";

	public static final String COLUMN_SEARCH_TERM = "search_term";

	private int companyId;

	private boolean isFavorited;

	private String serahcTerm;

	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	public String getSerahcTerm()
	{
		return serahcTerm;
	}

	public void setSerahcTerm(String serahcTerm)
	{
		this.serahcTerm = serahcTerm;
	}

	public boolean isFavorited()
	{
		return isFavorited;
	}

	public void setFavorited(boolean isFavorited)
	{
		this.isFavorited = isFavorited;
	}

	public DataFavorite()
	{
	}
}
