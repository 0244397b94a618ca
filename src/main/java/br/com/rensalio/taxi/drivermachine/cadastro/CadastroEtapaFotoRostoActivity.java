/*
 * Drives the face-photo step of the registration flow on top of the shared photo-step base class,
 * supplying its only photo slot (index 0) and the step's instructions. If the saved registration
 * already has a face attachment URL, Glide downloads it and places it in the slot while a progress
 * state is shown. New photos arrive through setFoto, which caches the drawable for compression
 * and, when asked to save, writes it to a file on a background thread and records that path in the
 * stored registration. getFotoComprimida compresses lazily and reuses the result until setFoto
 * marks it stale.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CadastroEtapaFotoRostoActivity extends CadastroEtapaFotoActivity {
    private static final String FOTO_ROSTO_FILE_NAME = "Foto_rosto";
    private CadastroFotoViewModel viewModel;
    /**
     * Cached drawable for slot 0: it holds the raw photo after setFoto and is replaced by the
     * compressed version once getFotoComprimida runs.
     */
    private Drawable fotoRostoComprimida = null;
    /**
     * True when the cached drawable still has to be compressed before it is returned. Only
     * getFotoComprimida clears it, and only after compressing.
     */
    private boolean comprimirFoto = false;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CadastroFotoViewModel.class);
        viewModel.setIsCapturingProfile(true);
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_FOTO_ROSTO;
    }

    @Override
    protected void carregarDados() {
        BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo fotoAnexo = CadTaxiObj.carregar(this).getFotoRostoAnexo();
        if (fotoAnexo != null && !Util.ehVazio(fotoAnexo.getUrl())) {
            // Skipped when there is no attachment or its URL is empty, so in that case this method
            // leaves slot 0 untouched.
            Glide.with(this).asDrawable().load(fotoAnexo.getUrl()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Passing false shows and caches the downloaded image but does not write it to
                    // a local file or change the stored path.
                    setFoto(0, resource, false);
                    // The cast requires Glide to have produced a BitmapDrawable for this URL.
                    loadImage((BitmapDrawable) resource, 0);
                    setProgressDialogState(false);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);

                    // The progress state turns on when loading starts and turns off in both the
                    // success and failure callbacks.
                    setProgressDialogState(true);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    setProgressDialogState(false);
                }
            });
        }
    }

    @Override
    protected CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes() {
        return new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[]{
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_rosto, R.string.cadastro_instrucao_rosto_descricao, R.drawable.ic_foto_rosto),
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_iluminacao , R.string.cadastro_instrucao_iluminacao_descricao, R.drawable.ic_iluminacao),
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_acessorios, R.string.cadastro_instrucao_acessorios_descricao, R.drawable.ic_acessorios),
        };
    }

    @Override
    protected Drawable getFoto(int posicaoFoto) {
        // Only index 0 is served, which matches the single slot reported by getQuantidadeFotos.
        if (posicaoFoto == 0) {
            String fotoArquivo = getCaminhoFoto(posicaoFoto);
            if (!Util.ehVazio(fotoArquivo)) {
                // Read fresh from the local path stored in the registration on each call; nothing
                // is cached here.
                return ManagerUtil.readBitmapDrawableFromFile(fotoArquivo, this);
            }
            return null;
        } else
            return null;
    }


    @Override
    public Drawable getFotoComprimida(int posicaoFoto, int qualidade) {
        if (posicaoFoto == 0) {
            Drawable fotoAUsar = fotoRostoComprimida;
            // With nothing cached, the photo is read from disk and compression is forced so that
            // the raw file is never returned as is.
            if (fotoAUsar == null) {
                fotoAUsar = getFoto(posicaoFoto);
                comprimirFoto = true;
            }

            // For example, after setFoto(0, foto, true) the flag is true, so the first call
            // compresses foto and caches the result. A second call finds the flag false and
            // returns the same drawable without recompressing, even when qualidade differs.
            if (comprimirFoto) {
                this.fotoRostoComprimida = super.comprimirFoto((BitmapDrawable)fotoAUsar, qualidade);
                comprimirFoto = false;
            }

            return this.fotoRostoComprimida;
        } else
            return null;
    }

    @Override
    public String getCaminhoFoto(int posicaoFoto) {
        if(posicaoFoto == 0)
            return CadTaxiObj.carregar(this).getPathFotoRosto();
        else
            return null;
    }

    @Override
    protected BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicaoFoto) {
        return CadTaxiObj.carregar(this).getFotoRostoAnexo();
    }

    @Override
    protected void setFoto(int posicaoFoto, Drawable foto, boolean salvarFoto) {
        if(posicaoFoto == 0) {
            // Replacing the cache and raising the flag makes the next getFotoComprimida compress
            // this new photo rather than return an older result.
            fotoRostoComprimida = foto;
            comprimirFoto = true;
            if (foto != null) {
                if (salvarFoto) {
                    // The dialog is created and shown on the calling thread before the background
                    // write starts.
                    ProgressDialog progressDialog = Util.createProgressDialog(this, R.string.processando, R.string.mensagemAguarde);
                    progressDialog.show();
                    new Thread(() -> {
                        // The write runs off the calling thread. An empty returned path means it
                        // failed, and the stored registration path is then left as it was.
                        String fotoRostoPath = ManagerUtil.writeBitmapDrawableToFile(FOTO_ROSTO_FILE_NAME, "cadastro_uploads", (BitmapDrawable) foto, this);
                        if (Util.ehVazio(fotoRostoPath)) {
                            // Dismissal is posted to the main looper because the dialog cannot be
                            // touched from this worker thread.
                            new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);
                            return;
                        }

                        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
                        cadTaxiObj.setFotoRosto(this, fotoRostoPath);

                        new Handler(Looper.getMainLooper()).post(progressDialog::dismiss);

                    }).start();
                }
            } else {
                // A null photo clears the stored face path, so getFoto and getCaminhoFoto find
                // nothing afterwards.
                CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
                cadTaxiObj.setFotoRosto(this, null);
            }
        }
    }

    @Override
    protected String getDescricaoDocumento(int posicaoDocumento) {
        return null;
    }

    @Override
    protected int getDescricaoInstrucoes() {
        return R.string.cadastro_foto_rosto_descricao;
    }

    @Override
    protected int getQuantidadeFotos() {
        return 1;
    }

    @Override
    protected String getSubtitulo(int position) {
        return null;
    }

    @Override
    protected boolean isPermitirFotoPdf() {
        return false;
    }

    /**
     * Left empty because setFoto already persists the photo path.
     */
    @Override
    protected void salvarDados() {

    }
}
