package br.com.rensalio.taxi.drivermachine.obj.telas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CadTaxiObjTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Forgets the loaded registration, as a new process would, and loads it again. */
    private CadTaxiObj recarregar() throws Exception {
        Field instance = CadTaxiObj.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return CadTaxiObj.carregar(ctx);
    }

    @Test
    public void cadastroEFotosSobrevivemAoRecarregarEApagarDeixaAFilaDeEnvio() throws Exception {
        CadTaxiObj cad = recarregar();
        cad.setNomeCompleto(ctx, "Ana Souza");
        cad.setSexo(ctx, SexoEnum.FEMININO);
        cad.setDataNascimento(ctx, new Date(631152000000L));
        cad.setFotoRosto(ctx, "cadastro_uploads/Foto_rosto");
        cad.putFoto(ctx, "CNH", "cadastro_uploads/CNH");
        cad.putFoto(ctx, "CRLV", "cadastro_uploads/CRLV");
        cad.putFoto(ctx, "CRLV", null);
        SalvarFotoObj foto = new SalvarFotoObj();
        foto.setTipo_foto(CadTaxiObj.getTipoFotoRosto());
        foto.setFoto(new byte[]{1, 2, 3});
        cad.addFotoPendenteEnvio(foto);

        cad = recarregar();
        assertEquals("Ana Souza", cad.getNomeCompleto());
        assertEquals(SexoEnum.FEMININO, cad.getSexo());
        assertEquals(new Date(631152000000L), cad.getDataNascimento());
        assertEquals("cadastro_uploads/Foto_rosto", cad.getPathFotoRosto());
        assertEquals("cadastro_uploads/CNH", cad.getPathFoto("CNH"));
        assertNull(cad.getPathFoto("CRLV"));
        assertArrayEquals(new byte[]{1, 2, 3}, cad.getProximaFotoPendenteEnvio().getFoto());

        // Ending the registration clears the form; the queue stays for the upload service.
        cad.apagar(ctx, false);
        cad = recarregar();
        assertNull(cad.getNomeCompleto());
        assertNull(cad.getPathFoto("CNH"));
        assertEquals(1, cad.getQtdFotosPendentesEnvio());

        cad.removerPrimeiraFotoPendenteEnvio();
        cad = recarregar();
        assertEquals(0, cad.getQtdFotosPendentesEnvio());
        assertEquals(1, cad.getQtdInicialFotosPendentesEnvio());
    }
}
