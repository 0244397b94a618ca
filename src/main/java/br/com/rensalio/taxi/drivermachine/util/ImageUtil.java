/*
 * Bitmap helpers for registration photos. They decode from a file path or a content Uri with
 * power-of-two downsampling, render a PDF's first page, scale, crop to a square and recompress as
 * JPEG. Both sampled decoders share calcularAmostragem, which depends on a first bounds-only pass
 * having filled outWidth and outHeight. Failures on Uri and PDF input are logged through CrashUtil
 * and returned as null, so callers must check the result.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Carga, recorte e compressão das fotos do cadastro.
 */
public class ImageUtil {

    /**
     * JPEG quality on the 0–100 scale. Lower values give smaller files and more artifacts.
     */
    private static final int QUALIDADE_JPEG = 80;
    /**
     * Fixed pixel width for rendered PDF pages. The height follows each page's aspect ratio.
     */
    private static final int LARGURA_PDF = 1200;

    /**
     * Recomprime a imagem em JPEG, reduzindo o peso do envio.
     */
    public static Bitmap comprimirImagem(Bitmap imagem) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is decoded back from the JPEG bytes, so the result keeps its dimensions but
        // carries the lossy artifacts.
        imagem.compress(Bitmap.CompressFormat.JPEG, QUALIDADE_JPEG, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Reduz proporcionalmente para o maior lado caber em maiorLado (nunca amplia).
     */
    public static Bitmap redimensionarImagem(Bitmap imagem, int maiorLado) {
        int maior = Math.max(imagem.getWidth(), imagem.getHeight());
        if (maior <= maiorLado) return imagem;
        // Example: a 4000x3000 photo with maiorLado 1000 gives escala 0.25 and a 1000x750 result.
        float escala = (float) maiorLado / maior;
        return Bitmap.createScaledBitmap(imagem, Math.round(imagem.getWidth() * escala), Math.round(imagem.getHeight() * escala), true);
    }

    /**
     * Recorta o quadrado central e o redimensiona para lado x lado.
     */
    public static Bitmap squareAndResize(Bitmap imagem, int lado) {
        int menor = Math.min(imagem.getWidth(), imagem.getHeight());
        // Example: a 1200x800 image gives menor 800 and offsets x=(1200-800)/2=200 and y=0, so the
        // crop is the central 800x800.
        Bitmap quadrado = Bitmap.createBitmap(imagem, (imagem.getWidth() - menor) / 2, (imagem.getHeight() - menor) / 2, menor, menor);
        // A lado of zero or less skips scaling and returns the crop at its own size.
        return lado > 0 ? Bitmap.createScaledBitmap(quadrado, lado, lado, true) : quadrado;
    }

    // Largest power-of-two sample size that keeps both sides at least the requested size.
    private static int calcularAmostragem(BitmapFactory.Options opcoes, int largura, int altura) {
        int amostra = 1;
        // A non-positive target size disables sampling, so the image decodes at full resolution.
        if (largura <= 0 || altura <= 0) return amostra;
        while (opcoes.outWidth / (amostra * 2) >= largura && opcoes.outHeight / (amostra * 2) >= altura) amostra *= 2;
        // Example: a 4000x3000 image with a 1000x1000 target reaches 2, because 2000x1500 still
        // fits. Trying 4 would give a height of 750, which is below 1000, so the loop stops and
        // the image decodes at 2000x1500.
        return amostra;
    }

    public static Bitmap decodeSampledBitmapFromFilePath(File arquivo, int largura, int altura) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        // On this pass decodeFile returns null and only fills outWidth and outHeight, which
        // calcularAmostragem reads.
        opcoes.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes);
        opcoes.inSampleSize = calcularAmostragem(opcoes, largura, altura);
        // This has to be reset, or the second decode would also return only the bounds.
        opcoes.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes);
    }

    /**
     * Lê a imagem do Uri em duas passadas (limites, depois amostrada), poupando memória.
     */
    public static Bitmap decodeSampledBitmapFromResourceMemOpt(Context ctx, Uri uri, int largura, int altura) {
        try {
            BitmapFactory.Options opcoes = new BitmapFactory.Options();
            opcoes.inJustDecodeBounds = true;
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opcoes);
            }
            opcoes.inSampleSize = calcularAmostragem(opcoes, largura, altura);
            opcoes.inJustDecodeBounds = false;
            // A fresh stream is needed because the bounds pass has already consumed the first one.
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, opcoes);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable Uri or an I/O error, is logged and turned into
            // null.
            CrashUtil.logException(e);
            return null;
        }
    }

    /**
     * Desenha a primeira página do PDF em fundo branco.
     */
    public static Bitmap decodeSampledBitmapFromPdfUri(Context ctx, Uri uri) {
        try (ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(pfd);
             PdfRenderer.Page pagina = renderer.openPage(0)) {
            // Example: an A4 page of 595x842 points gives altura round(1200*842/595) = 1698.
            int altura = Math.round((float) LARGURA_PDF * pagina.getHeight() / pagina.getWidth());
            Bitmap bitmap = Bitmap.createBitmap(LARGURA_PDF, altura, Bitmap.Config.ARGB_8888);
            // Without this fill, areas the page doesn't paint would stay transparent in the ARGB
            // bitmap.
            bitmap.eraseColor(Color.WHITE);
            // A null clip and a null transform scale the page to fill the whole bitmap.
            pagina.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Exception e) {
            CrashUtil.logException(e);
            return null;
        }
    }
}
