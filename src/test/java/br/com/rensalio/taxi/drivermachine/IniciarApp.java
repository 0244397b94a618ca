package br.com.rensalio.taxi.drivermachine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.standin.ServidorDespacho;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the server stand-in and the app from its launcher, follows
 * the screens it opens until none opens for 6 s, prints the last one and saves a screenshot.
 * Run only by name: mvn -B test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        ServidorDespacho.iniciar();
        Activity[] tela = {Robolectric.buildActivity(ChooseActivity.class).setup().get()};
        // Counts the ms with no new screen, 50 per step, back to 0 whenever one opens. So 6000
        // means 120 quiet steps in a row.
        long[] parado = {0};
        Telas.esperar(() -> {
            Activity proxima = Telas.proxima();
            if (proxima != null)
                tela[0] = proxima;
            parado[0] = proxima != null ? 0 : parado[0] + 50;
            return parado[0] >= 6000;
        }, 60000);

        View decor = tela[0].getWindow().getDecorView();
        System.out.println("Tela: " + tela[0].getClass().getName());
        for (String texto : Telas.textos(decor))
            System.out.println("  " + texto);
        for (String texto : Telas.textosDialogo())
            System.out.println("  [diálogo] " + texto);

        // createBitmap throws when the width or height is 0, so the decor must have been laid out.
        // NATIVE graphics mode makes the draw produce real pixels.
        Bitmap imagem = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(imagem));
        // A relative path, resolved from the working directory Maven runs the test in.
        File arquivo = new File("target/tela-inicial.png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Captura: " + arquivo.getAbsolutePath());
    }
}
