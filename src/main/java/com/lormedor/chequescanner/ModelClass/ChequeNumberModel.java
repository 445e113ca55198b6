package com.lormedor.chequescanner.ModelClass;

/**
 * One cheque of an account as the server lists it for getChequesForAccount.
 */
public class ChequeNumberModel {
    int chequeNo, transactionCode;
    String micrCode, chequeStatusDate, chequeStatus;

    public void setChequeNo(int chequeNo) {
        this.chequeNo = chequeNo;
    }

    public void setMicrCode(String micrCode) {
        this.micrCode = micrCode;
    }

    public void setChequeStatusDate(String chequeStatusDate) {
        this.chequeStatusDate = chequeStatusDate;
    }

    public void setTransactionCode(int transactionCode) {
        this.transactionCode = transactionCode;
    }

    public String getChequeStatus() {
        return chequeStatus;
    }
}
