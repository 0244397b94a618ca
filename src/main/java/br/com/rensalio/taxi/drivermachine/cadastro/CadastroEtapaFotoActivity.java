package br.com.rensalio.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.util.ImageUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

/**
 * Base of the photo steps: an instructions page, then one capture page per photo. The action
 * button moves through the pages and, after the last one, runs the step's usual action; back goes
 * one page back. Subclasses say how many photos there are and where each one is kept.
 */
public abstract class CadastroEtapaFotoActivity extends CadastroBaseActivity {

    /** -1 is the instructions page, 0..n-1 the capture pages. */
    private int pagina = -1;
    private CadastroFotoViewModel fotoViewModel;
    private CadastroFotoCapturaFragment.RequestLoadImageListener requestLoadImageListener;
    private ProgressDialog progressDialog;

    /**
     * Cards shown on the instructions page before the first capture page.
     */
    protected abstract CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes();

    protected abstract int getDescricaoInstrucoes();

    /**
     * Number of capture pages; with n photos the last page is n-1.
     */
    protected abstract int getQuantidadeFotos();

    protected abstract Drawable getFoto(int posicaoFoto);

    public abstract Drawable getFotoComprimida(int posicaoFoto, int qualidade);

    public abstract String getCaminhoFoto(int posicaoFoto);

    protected abstract BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicaoFoto);

    protected abstract void setFoto(int posicaoFoto, Drawable foto, boolean salvarFoto);

    protected abstract String getDescricaoDocumento(int posicaoDocumento);

    protected abstract String getSubtitulo(int position);

    protected abstract boolean isPermitirFotoPdf();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        fotoViewModel = new ViewModelProvider(this).get(CadastroFotoViewModel.class);
        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // The capture page only acts while editing is active, and the mediator computes that only
        // while observed.
        fotoViewModel.getIsEditActive().observe(this, isEditActive -> {

        });
        // Both flags are set before the first page is loaded.
        fotoViewModel.setIsEditMode(isEditMode());
        fotoViewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());

        carregarDados();
        carregarCenterFragment(CadastroFotoInstrucoesFragment.newInstance(getDescricaoInstrucoes(), getInstrucoes()));
    }

    @Override
    public void onClick(View v) {
        // With n photos, the instructions page (-1) goes to page 0, and page n-1 falls through to
        // the step's action. With zero photos, -1 < -1 is false, so the step ends straight from
        // the instructions page.
        if (pagina < getQuantidadeFotos() - 1) {
            irParaPagina(pagina + 1, true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void voltar() {
        // From page 0 this returns to the instructions page. Only the instructions page leaves the
        // step on back.
        if (pagina >= 0) {
            irParaPagina(pagina - 1, false);
        } else {
            super.voltar();
        }
    }

    private void irParaPagina(int novaPagina, boolean avancando) {
        // Set first, because the button check below reads the new page.
        pagina = novaPagina;
        if (pagina < 0) {
            carregarCenterFragmentWithBackAnimation(CadastroFotoInstrucoesFragment.newInstance(getDescricaoInstrucoes(), getInstrucoes()));
        } else if (avancando) {
            carregarCenterFragmentWithForwardAnimation(CadastroFotoCapturaFragment.newInstance(pagina));
        } else {
            carregarCenterFragmentWithBackAnimation(CadastroFotoCapturaFragment.newInstance(pagina));
        }
        // A capture page needs its photo (taken now or already on the server) before moving on.
        setBtnActionEnabled(pagina < 0 || hasFoto(pagina) || getFotoAnexo(pagina) != null);
    }

    public void setRequestLoadImageListener(CadastroFotoCapturaFragment.RequestLoadImageListener listener) {
        this.requestLoadImageListener = listener;
    }

    /** Hands a loaded photo to the capture page that shows it. */
    public void loadImage(BitmapDrawable foto, int posicaoFoto) {
        // A null photo, or one arriving before any capture page has registered, is dropped.
        if (requestLoadImageListener != null && foto != null)
            requestLoadImageListener.onRequestLoadImage(foto, posicaoFoto);
    }

    public boolean hasFoto(int posicaoFoto) {
        // Only a stored local path counts here. A photo known only from the server is checked
        // separately through getFotoAnexo.
        return !Util.ehVazio(getCaminhoFoto(posicaoFoto));
    }

    /** The photo confirmed on the current capture page. */
    public void onConfirmarFoto(BitmapDrawable foto) {
        // Always asks setFoto to save. The button is enabled as soon as setFoto returns.
        setFoto(pagina, foto, true);
        setBtnActionEnabled(true);
    }

    /** Scales the photo so its larger side is at most the given size; null stays null. */
    protected Drawable comprimirFoto(BitmapDrawable foto, int tamanho) {
        // A size of 0 or less means no resizing, and the photo comes back as given.
        if (foto == null || tamanho <= 0)
            return foto;
        return new BitmapDrawable(getResources(), ImageUtil.redimensionarImagem(foto.getBitmap(), tamanho));
    }

    public void setProgressDialogState(boolean exibir) {
        if (exibir) {
            // One dialog is created on first use and reused. Hiding it before it exists does
            // nothing.
            if (progressDialog == null)
                progressDialog = Util.createProgressDialog(this);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
