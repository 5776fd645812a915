package com.telsanor.shelln.coren;

/**
 *  Plain holder for one ad request: the slot's settings and an extra value.
 */

public class ShowInfos {
    public AdInfos m_adInfo = null;
    public int m_ed = 0;
}
