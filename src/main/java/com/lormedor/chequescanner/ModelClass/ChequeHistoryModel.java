package com.lormedor.chequescanner.ModelClass;

/**
 * One row of an account's cheque history.
 */
public class ChequeHistoryModel {
    String chequeNo, chequeDate, amount, beneficiaryName, ppayStatus;

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getPpayStatus() {
        return ppayStatus;
    }

    public void setPpayStatus(String ppayStatus) {
        this.ppayStatus = ppayStatus;
    }
}
