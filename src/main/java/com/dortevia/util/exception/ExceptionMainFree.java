/*
 * Same record as the checked variant, but thrown as an Error, plus a title field. Free text
 * constructors route through the formatting constructor with BLANK and FREE_MESSAGE. The four-code
 * constructor builds an exception from the second pair of codes, then prefixes its message with
 * the text for the first pair. The formatted message goes to super, init resets all fields, and
 * then codes, message, fix, stack and the thread's last SQL are filled in.
 */
package com.dortevia.util.exception;

/**
 * The unchecked variant of the main exception; it extends Error and does not
 * have to be declared or caught.
 */
public final class ExceptionMainFree extends Error implements ExceptionMain {

    private CodeObjectConst codeObj;
    private CodeErrorConst codeErr;
    private String msgErr;
    private String msgFix;
    private String msgStack;
    private String msgSQL;
    /**
     * Set only by the four-code constructor; every other constructor leaves it null.
     */
    private String title;

    public ExceptionMainFree() {
        init();
    }
    
    /** Free text message, reported with the BLANK object and FREE_MESSAGE error codes. */
    public ExceptionMainFree(String message) {
        // The text becomes parameter {1} of the FREE_MESSAGE pattern, after the empty object name
        // in {0}.
        this(CodeObjectConst.BLANK, CodeErrorConst.FREE_MESSAGE, message);
    }
    
    /** Free text message, reported with the BLANK object and FREE_MESSAGE error codes. */
    public ExceptionMainFree(String message, Throwable e) {
        // The cause-taking constructor is chosen because e has static type Throwable, even when e
        // is null. The message is then the only parameter.
        this(CodeObjectConst.BLANK, CodeErrorConst.FREE_MESSAGE, e, message);
    }
    
    /** Builds the message from the object code, the error code and the parameters. */
    public ExceptionMainFree(CodeObjectConst codeObj, CodeErrorConst codeErr, Object... parameters) {
        this(codeObj, codeErr, null, parameters);
    }
    
    /** Prefixes the message with the one for the changed codes and sets the out-of-date title. */
    public ExceptionMainFree(CodeObjectConst codeObjChanged, CodeErrorConst codeErrChanged, CodeObjectConst codeObj, CodeErrorConst codeErr, Object... parameters) {
        // Codes, fix text and getCode all come from codeObj and codeErr. The changed pair only
        // supplies the prefix line, formatted with no parameters.
        this(codeObj, codeErr, null, parameters);
        // Only msgErr gets the prefix. getMessage still returns the unprefixed message given to
        // super, while getErrorString shows the prefixed one.
        setMsgErr(ExceptionMainUtil.getErrorMessage(codeObjChanged, codeErrChanged) + "\n" + getMsgErr());
        this.title = "You are out of date";
    }

    /** Builds the message from the object code, the error code and the parameters. */
    public ExceptionMainFree(CodeObjectConst codeObj, CodeErrorConst codeErr, Throwable cause, Object... parameters) {
        super(ExceptionMainUtil.getErrorMessage(codeObj, codeErr, parameters), cause);
        init();
        setCodeObj(codeObj);
        setCodeErr(codeErr);
        setMsgErr(this.getMessage());
        // Must follow the two code setters, since getCode reads the stored codes; for example,
        // BLANK with an error code of 5 would look up 509995.
        setMsgFix(ExceptionMainUtil.getFixMessage(getCode()));
        setMsgStack(ExceptionMainUtil.getStackTrace(this));
        // Reading clears the value for this thread's name, so a second exception on the same
        // thread gets an empty string.
        setMsgSQL(ExceptionMainUtil.getLastSQL());
    }

    /** Uses the given message, fix text and SQL as they are. */
    public ExceptionMainFree(CodeObjectConst codeObj, CodeErrorConst codeErr, String msgErr, Throwable cause, String msgFix, String msgSQL) {
        // msgErr is left to init, which turns a null message into the empty string. Fix text and
        // SQL are kept as given, null included.
        super(msgErr, cause);
        init();
        setCodeObj(codeObj);
        setCodeErr(codeErr);
        setMsgFix(msgFix);
        setMsgSQL(msgSQL);
    }

    private void init() {
        setCodeObj(CodeObjectConst.UNKNOWN);
        setCodeErr(CodeErrorConst.UNKNOWN);
        setMsgErr(this.getMessage());
        setMsgFix("");
        setMsgStack(ExceptionMainUtil.getStackTrace(this));
        setMsgSQL("");
    }

    @Override
    public String getTitle() {
        return title;
    }
    
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (msg != null && !msg.isEmpty()) {
            return msg;
        } else {
            // This fallback keeps getMessage non-null when super was given a null or empty
            // message.
            return getMsgErr();
        }
    }

    @Override
    public int getCode() {
        return Integer.parseInt(getCodeObj().getCode() + "" + getCodeErr().getCode());
    }

    @Override
    public CodeObjectConst getCodeObj() {
        if (this.codeObj == null) {
            this.codeObj = CodeObjectConst.UNKNOWN;
        }
        return this.codeObj;
    }

    @Override
    public void setCodeObj(CodeObjectConst codeObj) {
        this.codeObj = codeObj;
    }

    @Override
    public CodeErrorConst getCodeErr() {
        if (this.codeErr == null) {
            this.codeErr = CodeErrorConst.UNKNOWN;
        }
        return codeErr;
    }

    @Override
    public void setCodeErr(CodeErrorConst codeErr) {
        this.codeErr = codeErr;
    }

    @Override
    public String getMsgErr() {
        return msgErr;
    }

    @Override
    public void setMsgErr(String msgError) {
        this.msgErr = msgError;
        if (this.msgErr == null) {
            this.msgErr = "";
        }
    }

    @Override
    public String getMsgFix() {
        return msgFix;
    }

    @Override
    public void setMsgFix(String msgFix) {
        this.msgFix = msgFix;
    }

    @Override
    public String getMsgStack() {
        return msgStack;
    }

    @Override
    public void setMsgStack(String msgStack) {
        this.msgStack = msgStack;
    }

    @Override
    public String getMsgSQL() {
        return msgSQL;
    }

    @Override
    public void setMsgSQL(String msg) {
        this.msgSQL = msg;
    }

    @Override
    public String getErrorString() {
        String lineBreak = "\n=====================================================\n";
        StringBuilder s = new StringBuilder();
        s.append("Error:\n").append(this.getCode());
        s.append(lineBreak);
        s.append("Message:\n").append(this.getMsgErr());
        s.append(lineBreak);
        s.append("Fix:\n").append(this.getMsgFix());
        s.append(lineBreak);
        s.append("Stack:\n").append(this.getMsgStack());
        s.append(lineBreak);
        s.append("SQL:\n").append(this.getMsgSQL());
        return s.toString();
    }
}
