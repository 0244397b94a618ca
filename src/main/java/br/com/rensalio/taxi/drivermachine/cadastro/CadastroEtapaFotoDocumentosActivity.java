/*
 * Supplies the document-photo step's per-page data to the photo-step base class. The page count is
 * the length of the document list the server data gives for the chosen vehicle, and each page
 * index maps to a document type through getTipo. The local photo path and the server attachment
 * are both looked up in the stored CadTaxiObj by that type. carregarDados starts Glide loads of
 * server attachments, keeping each drawable in fotosServidor and handing it to the capture page,
 * and getFoto prefers the local file over that cached drawable. Saving writes the bitmap to a file
 * on a background thread behind a progress dialog and then records the path.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Registration step with one photo page per document the chosen vehicle needs. Each photo is kept
 * in cadastro_uploads under its document type; a document may also be a PDF.
 */
public class CadastroEtapaFotoDocumentosActivity extends CadastroEtapaFotoActivity {

    /** Photos of the documents already on the server, by page, once Glide has them. */
    private Drawable[] fotosServidor;

    /**
     * Recomputed on each call; every per-page accessor indexes this array, so a page index must
     * lie in 0..length-1.
     */
    private ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] getDocumentos() {
        return getObterDadosCadastroJson().getDocumentosPorVeiculo(this);
    }

    private String getTipo(int posicaoFoto) {
        return getDocumentos()[posicaoFoto].getTipo();
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS;
    }

    @Override
    protected void carregarDados() {
        // Documents already on the server are shown from their URL, like the face photo.
        fotosServidor = new Drawable[getQuantidadeFotos()];
        // fotosServidor is sized to the page count first, so slot i matches capture page i.
        for (int i = 0; i < getQuantidadeFotos(); i++) {
            BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo anexo = getFotoAnexo(i);
            // Pages with no attachment or an empty URL keep a null slot, so getFoto returns null
            // for them unless a local file exists.
            if (anexo == null || Util.ehVazio(anexo.getUrl()))
                continue;
            // A final copy of the loop index, so each callback writes to the page its load was
            // started for.
            final int posicao = i;
            Glide.with(this).asDrawable().load(anexo.getUrl()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Stored before being handed on, so a later getFoto still finds it when no
                    // capture page was listening; loadImage drops it if no listener is set.
                    fotosServidor[posicao] = resource;
                    loadImage((BitmapDrawable) resource, posicao);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    /**
     * Empty because each photo is stored when it is confirmed: onConfirmarFoto calls setFoto with
     * salvarFoto true.
     */
    @Override
    protected void salvarDados() {
    }

    @Override
    protected CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[] getInstrucoes() {
        // The instructions page shows these two items in this order, each a title, a description
        // and an icon resource.
        return new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao[]{
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_documento, R.string.cadastro_instrucao_documento_descricao, R.drawable.ic_documento),
                new CadastroFotoInstrucoesFragment.CadastroFotoInstrucao(R.string.cadastro_instrucao_iluminacao, R.string.cadastro_instrucao_iluminacao_descricao, R.drawable.ic_iluminacao),
        };
    }

    @Override
    protected int getDescricaoInstrucoes() {
        return R.string.cadastro_foto_documentos_descricao;
    }

    @Override
    protected int getQuantidadeFotos() {
        // With zero documents the base onClick sees -1 < 0 - 1 as false, so the first action click
        // runs the step's usual action at once.
        return getDocumentos().length;
    }

    @Override
    protected Drawable getFoto(int posicaoFoto) {
        // A photo taken on the device wins over the server copy; with neither, the result is null.
        Drawable foto = ManagerUtil.readBitmapDrawableFromFile(getCaminhoFoto(posicaoFoto), this);
        return foto != null ? foto : fotosServidor[posicaoFoto];
    }

    @Override
    public Drawable getFotoComprimida(int posicaoFoto, int qualidade) {
        // The quality value is used as the size limit, so the larger side of the result is at most
        // that many pixels.
        return comprimirFoto((BitmapDrawable) getFoto(posicaoFoto), qualidade);
    }

    @Override
    public String getCaminhoFoto(int posicaoFoto) {
        // The base class's hasFoto treats an empty path here as no photo for the page.
        return CadTaxiObj.carregar(this).getPathFoto(getTipo(posicaoFoto));
    }

    @Override
    protected BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getFotoAnexo(int posicaoFoto) {
        // The base class enables the action button on a page whose attachment here is non-null,
        // even with no local photo.
        return CadTaxiObj.carregar(this).getFotoAnexoDocumento(getTipo(posicaoFoto));
    }

    @Override
    protected void setFoto(int posicaoFoto, Drawable foto, boolean salvarFoto) {
        String tipo = getTipo(posicaoFoto);
        // A null photo clears the stored path for this type at once, on the calling thread; a
        // non-null one with salvarFoto false stores nothing.
        if (foto == null) {
            CadTaxiObj.carregar(this).putFoto(this, tipo, null);
        } else if (salvarFoto) {
            setProgressDialogState(true);
            new Thread(() -> {
                // The file name depends only on the type, so a new photo of the same document goes
                // to the same name in cadastro_uploads.
                String caminho = ManagerUtil.writeBitmapDrawableToFile("Foto_" + tipo, "cadastro_uploads", (BitmapDrawable) foto, this);
                // When the write gives an empty path, the previous path for this type is kept.
                if (!Util.ehVazio(caminho))
                    CadTaxiObj.carregar(this).putFoto(this, tipo, caminho);
                // The dialog is a UI object, so hiding it is posted to the main thread, after the
                // path is recorded.
                new Handler(Looper.getMainLooper()).post(() -> setProgressDialogState(false));
            }).start();
        }
    }

    @Override
    protected String getDescricaoDocumento(int posicaoDocumento) {
        // Same index as the page, so this is the description of the document photographed on that
        // page.
        return getDocumentos()[posicaoDocumento].getDescricaoDocumento();
    }

    @Override
    protected String getSubtitulo(int position) {
        return getDocumentos()[position].getNome();
    }

    @Override
    protected boolean isPermitirFotoPdf() {
        // Document pages accept a PDF as well as a photo.
        return true;
    }
}
