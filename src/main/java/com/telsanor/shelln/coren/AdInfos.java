package com.telsanor.shelln.coren;

/**
 *  Plain holder for an ad position id, its type descriptors, extra parameters and size type.
 */

public class AdInfos {
    /**
     * String fields start empty rather than null; sizeTp defaults to zero.
     */
    public String m_PosId = "";
    public String m_AdETp = "";
    public String m_AdPTp = "";
    public String m_AdUTp = "";
    public String m_AdPara = "";
    public int sizeTp = 0;
}
