/*
 * Lists support points, areas and driver queues from a single ListaFilasService response in one
 * ListView. The filas and tiposFilas lists run parallel to the adapter rows, so a tapped position
 * indexes all three. Each queue's kind is stored as the string resource id of its heading. That id
 * later picks which of three services fetches the vehicles. All three services share one callback,
 * which fills the second list.
 */
package br.com.rensalio.taxi.drivermachine.taxista.pa;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaAreaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaFilaAreaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilaPAObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaFilasObj;
import br.com.rensalio.taxi.drivermachine.servico.FilaAreaService;
import br.com.rensalio.taxi.drivermachine.servico.FilaFilaTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.FilaPAService;
import br.com.rensalio.taxi.drivermachine.servico.ListaFilasService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The support points, areas and driver queues with their vehicle counts; a tap lists the vehicles
 * of that one, in call order.
 */
public class ListaPAActivity extends BaseFragmentActivity {

    /**
     * Kept aligned with tiposFilas and the adapter rows; adicionarFilas appends to all three
     * together.
     */
    private final List<ListaFilasObj.Fila> filas = new ArrayList<>();
    private final List<Integer> tiposFilas = new ArrayList<>();
    private ArrayAdapter<String> adapterFilas;
    private ArrayAdapter<String> adapterViaturas;
    private TextView txtFilaSelecionada;

    @Override
    protected void setContentView() {
        setContentView(R.layout.lista_pa);
    }

    @Override
    protected void inicializarView() {
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.lista_pa);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        txtFilaSelecionada = findViewById(R.id.txtFilaSelecionada);

        adapterFilas = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listaFilas = findViewById(R.id.listaFilas);
        listaFilas.setAdapter(adapterFilas);
        listaFilas.setOnItemClickListener((parent, view, position, id) -> carregarViaturas(position));

        adapterViaturas = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.listaViaturas)).setAdapter(adapterViaturas);

        // Queues are loaded only while the list is empty, so running the setup again adds no
        // duplicate rows.
        if (filas.isEmpty())
            carregarFilas();
    }

    private void carregarFilas() {
        new ListaFilasService(this, (msgErro, resposta) -> {
            // On failure, an error message is shown only if one came back, and the list stays as
            // it was.
            if (resposta == null || !((ListaFilasObj) resposta).isSuccess()) {
                avisar(msgErro);
                return;
            }
            ListaFilasObj.ListaFilasJson json = ((ListaFilasObj) resposta).getResponse();
            // The order of these calls sets the list order: support points, then areas, then
            // queues.
            adicionarFilas(R.string.pontos_apoio, json.getPontos_apoio());
            adicionarFilas(R.string.areas, json.getAreas());
            adicionarFilas(R.string.filas, json.getFilas());
        }).enviar(new ListaFilasObj());
    }

    private void adicionarFilas(int tipo, ListaFilasObj.Fila[] lista) {
        // A missing array adds no rows of that kind.
        if (lista == null)
            return;
        for (ListaFilasObj.Fila fila : lista) {
            filas.add(fila);
            tiposFilas.add(tipo);
            // The label joins the kind's heading and the name, as in "Heading: name", and adds the
            // vehicle count through the fila_item text.
            adapterFilas.add(getString(R.string.fila_item, getString(tipo) + ": " + fila.getNome(), fila.getQuantidade()));
        }
    }

    /**
     * Each kind of queue has its own service; all three answer the vehicles in the same shape.
     */
    private void carregarViaturas(int posicao) {
        ListaFilasObj.Fila fila = filas.get(posicao);
        int tipo = tiposFilas.get(posicao);
        ICallback callback = (msgErro, resposta) -> {
            if (resposta == null || !((DefaultObj) resposta).isSuccess()) {
                avisar(msgErro);
                return;
            }
            // The response class identifies the service that answered. Any class other than the
            // first two is read as a ListaFilaFilaAreaObj.
            ListaFilasObj.Viatura[] viaturas = resposta instanceof ListaFilaPAObj ? ((ListaFilaPAObj) resposta).getResponse()
                    : resposta instanceof ListaFilaAreaObj ? ((ListaFilaAreaObj) resposta).getResponse()
                    : ((ListaFilaFilaAreaObj) resposta).getResponse();
            txtFilaSelecionada.setText(fila.getNome());
            adapterViaturas.clear();
            // A null or empty answer shows a single "empty queue" row instead of vehicles.
            if (Util.ehVazio(viaturas))
                adapterViaturas.add(getString(R.string.fila_vazia));
            else
                for (ListaFilasObj.Viatura viatura : viaturas)
                    adapterViaturas.add(getString(R.string.fila_viatura, viatura.getPosicao(), viatura.getPlaca(), viatura.getNome()));
        };
        // The kind's heading id chooses the service. Anything that is neither a support point nor
        // an area goes to the driver-queue service.
        if (tipo == R.string.pontos_apoio) {
            ListaFilaPAObj obj = new ListaFilaPAObj();
            obj.setPonto_apoio_id(fila.getId());
            new FilaPAService(this, callback).enviar(obj);
        } else if (tipo == R.string.areas) {
            ListaFilaAreaObj obj = new ListaFilaAreaObj();
            obj.setArea_id(fila.getId());
            new FilaAreaService(this, callback).enviar(obj);
        } else {
            ListaFilaFilaAreaObj obj = new ListaFilaFilaAreaObj();
            obj.setFila_fila_taxista_id(fila.getId());
            new FilaFilaTaxistaService(this, callback).enviar(obj);
        }
    }

    /**
     * Empty messages are dropped, so a failure with no text shows nothing.
     */
    private void avisar(String msgErro) {
        if (!Util.ehVazio(msgErro))
            Util.showMessageAviso(this, msgErro);
    }
}
