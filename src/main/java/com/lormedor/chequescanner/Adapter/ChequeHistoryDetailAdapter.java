package com.lormedor.chequescanner.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.chequescanner.ModelClass.ChequeHistoryModel;
import com.lormedor.chequescanner.R;

import java.util.ArrayList;

/**
 * One row per cheque: number, date, amount, beneficiary and status.
 */
public class ChequeHistoryDetailAdapter extends RecyclerView.Adapter<ChequeHistoryDetailAdapter.ViewHolder> {
    Context context;
    ArrayList<ChequeHistoryModel> chequeHistoryList;

    public ChequeHistoryDetailAdapter(Context context, ArrayList<ChequeHistoryModel> chequeHistoryList) {
        this.context = context;
        this.chequeHistoryList = chequeHistoryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cheque_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChequeHistoryModel model = chequeHistoryList.get(position);
        holder.txt_cheque_no.setText("Cheque No: " + model.getChequeNo());
        holder.txt_cheque_date.setText("Cheque Date: " + model.getChequeDate());
        holder.txt_amount.setText("Amount: " + model.getAmount());
        holder.txt_beneficiary_name.setText("Beneficiary: " + model.getBeneficiaryName());
        holder.txt_status.setText("Status: " + model.getPpayStatus());
    }

    @Override
    public int getItemCount() {
        return chequeHistoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_cheque_no, txt_cheque_date, txt_amount, txt_beneficiary_name, txt_status;

        ViewHolder(View itemView) {
            super(itemView);
            txt_cheque_no = itemView.findViewById(R.id.txt_cheque_no);
            txt_cheque_date = itemView.findViewById(R.id.txt_cheque_date);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_beneficiary_name = itemView.findViewById(R.id.txt_beneficiary_name);
            txt_status = itemView.findViewById(R.id.txt_status);
        }
    }
}
