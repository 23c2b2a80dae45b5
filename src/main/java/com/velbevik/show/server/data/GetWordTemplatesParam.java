package com.velbevik.show.server.data;

import android.content.Context;

/**
 * Request parameters for fetching word templates: a type id and a promotion flag added to
 * CommonParam, built from an Android Context.
 */
public class GetWordTemplatesParam extends CommonParam {
    private int typeid;
    private int ispromotion;
    
    public GetWordTemplatesParam(Context context)
    {
        super(context);
    }
    
    public int getTypeid() {
        return typeid;
    }
    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }
        
    public int getIspromotion() {
		return ispromotion;
	}

	public void setIspromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}

    /**
     * Encoding is left entirely to CommonParam, since the two added fields are ints.
     */
    @Override
    public void URLEncode()
    {
        super.URLEncode();
    }	    
}
