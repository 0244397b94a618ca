/*
 * Asks the driver for a driving-licence expiry date when the stored status is "N" and TaxiSetupObj
 * allows drivers to enter it; otherwise it calls the finished callback at once. The date comes
 * from a picker in a bottom sheet that cannot be dismissed, and is shown in the localized format.
 * On submit it is turned into an SQL date and sent through RegistrarVencimentoCNHService. The
 * response handler runs on the main thread; on success it saves the date and returned status,
 * calls the stored callback and closes the sheet. The picked date and the callback are kept in
 * fields shared by the picker, the button and the response handler.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.VencimentoCNHObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarVencimentoCNHService;
import br.com.rensalio.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.rensalio.taxi.drivermachine.util.DateUtil;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Date;

public class CNHNaoPreenchidaController {

    private Context ctx;
    private BottomSheetDialog bottomSheetDialog;
    private Button btnAtualizar;
    private View viewFieldCNH;
    private TextView txtCnh;
    private TaxiSetupObj taxiSetupObj;
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    private RegistrarVencimentoCNHService registrarVencimentoCNHService;
    /**
     * Set on submit and read again when the response arrives, so the saved date is the one that
     * was sent.
     */
    private String dataSQL;
    private String dataFormatada;
    /**
     * Bound to the main looper so service results update views on the UI thread.
     */
    private Handler handler;
    private IBasicCallback onFinishedCallback;

    public CNHNaoPreenchidaController(Context ctx) {
        this.ctx = ctx;
        this.handler = new Handler(Looper.getMainLooper());
        this.taxiSetupObj = TaxiSetupObj.carregar(ctx);
        this.configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
    }

    public void exigirDataVencimento(IBasicCallback onFinishedCallback) {
        setOnFinishedCallback(onFinishedCallback);
        if ("N".equals(taxiSetupObj.getStatusVencimentoCNH()) && taxiSetupObj.isPermitirVencimentoCNHTaxista()) {
            // If a sheet is already showing, nothing is rebuilt and the method returns without
            // calling back. Only the stored callback is replaced; the pending response will call
            // it.
            if (bottomSheetDialog == null || !bottomSheetDialog.isShowing()) {
                bottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomSheetDialog);
                bottomSheetDialog.setContentView(R.layout.cnh_vencida_bottom_sheet);

                btnAtualizar = bottomSheetDialog.findViewById(R.id.btnAtualizar);
                viewFieldCNH = bottomSheetDialog.findViewById(R.id.viewFieldCNH);
                txtCnh = bottomSheetDialog.findViewById(R.id.txtCnh);

                String formatoDataLocalizada = DateUtil.getFormatoDataLocalizada(ctx);
                Date hoje = Util.getDateFromString(configTaxistaObj.getDataHoje(), "yyyy-MM-dd");
                Date min = DateUtil.getDataCNHVencimentoMinimoPossivel(1);
                Date max = DateUtil.getDataCNHVencimentoMaximaPossivel(10);
                // The picker opens on configTaxistaObj's "today" parsed as yyyy-MM-dd, with bounds
                // from DateUtil.
                DatePickerDialog datePickerCnh = DateUtil.selectDate(ctx, hoje, min, max, 0, date -> {
                    if (date != null) {
                        // Formatted with the same localized pattern the submit handler uses to
                        // parse it back, so the two must stay equal.
                        dataFormatada = DateFormat.format(formatoDataLocalizada, date).toString();

                        txtCnh.setText(dataFormatada);
                        btnAtualizar.setEnabled(!Util.ehVazio(dataFormatada));
                    }
                });

                // Creates the service before the submit handler can use it.
                carregarServico(ctx);
                viewFieldCNH.setOnClickListener(view -> datePickerCnh.show());

                btnAtualizar.setOnClickListener( view -> {
                    // Disabled to block repeat submissions while a request is pending; the
                    // response handler re-enables it.
                    btnAtualizar.setEnabled(false);

                    VencimentoCNHObj vencimentoObj = new VencimentoCNHObj();
                    dataSQL = Util.getSQLDate(Util.getDateFromString(dataFormatada, formatoDataLocalizada));
                    vencimentoObj.setDataVencimentoCnh(dataSQL);

                    registrarVencimentoCNHService.enviar(vencimentoObj);
                });

                // Back and outside taps cannot close the sheet; only a successful save dismisses
                // it.
                bottomSheetDialog.setCancelable(false);
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.show();
            }
            return;
        }

        // Reached when no date is required, so the caller continues straight away.
        onFinishedCallback.callback();
    }

    public boolean isBottomSheetShowing() {
        if (bottomSheetDialog == null) {
            return false;
        }
        bottomSheetDialog.getBehavior();
        return bottomSheetDialog.isShowing();
    }

    private void setOnFinishedCallback(IBasicCallback onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
    }

    private void carregarServico(Context ctx){
        // Each result is posted to the main thread and dropped when Util.isRunning(ctx) is false.
        registrarVencimentoCNHService = new RegistrarVencimentoCNHService(ctx, (error, objRetorno) -> handler.post(() -> {
            if (!Util.isRunning(ctx)) return;
            VencimentoCNHObj vencimentoCNHObj = objRetorno != null ? (VencimentoCNHObj) objRetorno : null;
            // On success the date and returned status are saved. On failure a non-empty error is
            // shown in a dialog. Either way the button is enabled again afterwards.
            if (vencimentoCNHObj != null && vencimentoCNHObj.isSuccess()) {
                taxiSetupObj.setDataVencimentoCNH(dataSQL);
                taxiSetupObj.setStatusVencimentoCNH(vencimentoCNHObj.getResponse().getStatusVencimentoCnh());
                taxiSetupObj.salvar(ctx);

                Toast.makeText(ctx,  ctx.getString(R.string.dados_atualizados), Toast.LENGTH_SHORT).show();
                onFinishedCallback.callback();
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            } else if (!Util.ehVazio(error)) {
                Dialog.message(ctx, error).create().show();
            }
            btnAtualizar.setEnabled(true);
        }));

    }
}
