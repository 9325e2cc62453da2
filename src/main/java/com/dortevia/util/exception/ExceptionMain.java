package com.dortevia.util.exception;

import java.io.Serializable;

/**
 * Common contract for the checked and unchecked main exceptions, so callers can read codes and
 * messages without knowing which one was thrown.
 */
public interface ExceptionMain extends Serializable {
    /**Code = CodeObject + CodeError*/
    public int getCode();
    /**CodeObject*/
    public CodeObjectConst getCodeObj();
    /**
     * Implementations treat a null object code as UNKNOWN when it is read.
     */
    public void setCodeObj(CodeObjectConst code);
    /**CodeError*/
    public CodeErrorConst getCodeErr();
    public void setCodeErr(CodeErrorConst code);
    /**Error Message*/
    public String getMsgErr();
    /**
     * Implementations store null as an empty string.
     */
    public void setMsgErr(String msg);
    /**Error Fix*/
    public String getMsgFix();
    public void setMsgFix(String msg);
    /**Error Stack*/
    public String getMsgStack();
    public void setMsgStack(String msg);
    /**SQL*/
    public String getMsgSQL();
    public void setMsgSQL(String msg);
    /**Error String*/
    public String getErrorString();
    /**Get Title*/
    public String getTitle();
}
