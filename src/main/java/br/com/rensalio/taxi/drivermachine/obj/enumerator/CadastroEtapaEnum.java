/*
 * Defines the steps of the driver registration wizard, each with an order number, a title resource
 * and an optional error-text resource. Navigation through getProximo and getAnterior, and the step
 * number shown to the user, look steps up by order and read the stored registration settings
 * through ObterDadosCadastroJson.carregar. These settings decide whether the banking step is
 * hidden and whether the documents step has any documents. getEtapasRegistro cuts the order-sorted
 * constants down to the data-entry steps. getEtapasIncompletas walks those steps, collects each
 * one's required values from the saved CadTaxiObj and reports every step with an empty value.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj.ObterDadosCadastroJson;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum CadastroEtapaEnum {
    /**
     * The cities list uses order -1, so it sorts before personal data at 0, and getNumeroEtapa
     * gives it number 0.
     */
    ETAPA_LISTA_CENTRAIS(-1, R.string.cidades),
    ETAPA_DADOS_PESSOAIS(0, R.string.dadospessoais),
    ETAPA_FOTO_ROSTO(1, R.string.fotoRosto, R.string.descricaoErrorFotoRosto),
    ETAPA_ENDERECO(2, R.string.endereco),
    ETAPA_DADOS_BANCARIOS(3, R.string.dadosBancarios, R.string.descricaoErroDadosBancarios),
    ETAPA_VEICULO(4, R.string.veiculo, R.string.descricaoErroVeiculo),
    ETAPA_FOTO_DOCUMENTOS(5, R.string.documentos, R.string.descricaoErrorDocumentosPendentes),
    ETAPA_CONFIRMACAO(6, R.string.cadastro),
    ETAPA_AGRADECIMENTO(7, R.string.enviado);


    private int order;
    private int titulo;
    /**
     * -1 marks a step with no error text, which is the case for every constant built through the
     * two-argument constructor; getDescricaoError then returns null.
     */
    private int descricaoError = -1;


    CadastroEtapaEnum(int order, int titulo) {
        this.order = order;
        this.titulo = titulo;
    }

    CadastroEtapaEnum(int order, int titulo, int descricaoError) {
        this.order = order;
        this.titulo = titulo;
        this.descricaoError = descricaoError;
    }



    public int getOrdem() {
        return order;
    }

    public String getTitulo(Context ctx) {
        if (titulo != -1) {
            return ctx.getString(titulo);
        } else {
            return null;
        }
    }

    public String getDescricaoError(Context ctx) {
        if (descricaoError != -1) {
            return ctx.getString(descricaoError);
        } else {
            return null;
        }
    }

    /**
     * Converts the 0-based order into a 1-based number and drops one for steps after banking when
     * banking is hidden. For example, ETAPA_VEICULO (order 4) gives 5 when banking is shown and
     * (4+1)-1 = 4 when it is hidden. The documents step is not accounted for here.
     */
    public int getNumeroEtapa(Context context) {
        int numeroEtapa = 0;
        boolean naoExibirDadosBancarios = order > CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS.order
                && !ObterDadosCadastroJson.carregar(context).isExibirDadosBancarios();
        numeroEtapa += naoExibirDadosBancarios ? 1 : 0;
        return (order + 1) - numeroEtapa;
    }

    /**
     * Counts all nine constants, including the cities list, confirmation and thank-you steps.
     */
    public static int getTotalDeEtapas() {
        return values().length;
    }

    public static int getTotalDeEtapasDeRegistro(Context ctx) {
        // With nine constants this gives 9-3 = 6, the six data-entry steps when banking is shown,
        // or 9-4 = 5 when banking is hidden.
        int etapasRegistro = getTotalDeEtapas();
        // Se não exigir dados bancarios
        // Subtrair 4 etapas
        etapasRegistro -= ObterDadosCadastroJson.carregar(ctx).isExibirDadosBancarios() ? 3 : 4;
        return etapasRegistro;
    }

    /**
     * retornar as etapas "ordenado por ordem registro"
     * EX: caso peça ordenado das enums nas posições 0, 1, 2...
     * claro que deve retornar as etapas ordenado pelo inteiro atribuido, indice 0 pode representar a etapa 2
     *
     * @return Enumeração de etapas de registro em uma ordem ordenada por valor de "order"
     */
    public static CadastroEtapaEnum[] getEtapasRegistro() {
        CadastroEtapaEnum[] etapas = getEtapasOrdenado();
        // Copies sorted indices 1 up to 6, since the end index is 9-2 = 7. That is orders 0
        // through 5, and it drops the cities list at the start and confirmation and thank-you at
        // the end. Adding a constant shifts this range.
        return Arrays.copyOfRange(etapas, 1, values().length - 2);
    }

    /**
     * Listar as etapas de registro que ainda possuem dados não preenchidos,
     * conforme as definições de cadastro informadas (ObterDadosCadastroJson)
     */
    public static List<CadastroEtapaEnum> getEtapasIncompletas(Context ctx, ObterDadosCadastroJson obterDadosCadastroJson) {
        // Loads the saved registration once. Every step returned by getEtapasRegistro has a case
        // below that assigns dados, so no step reuses the previous step's array.
        CadTaxiObj cadTaxiObj =     CadTaxiObj.carregar(ctx);
        Object[] dados = null;
        List<CadastroEtapaEnum> etapasComPendencias = new ArrayList<>();

        for (CadastroEtapaEnum etapa : getEtapasRegistro()) {
            switch (etapa) {
                case ETAPA_DADOS_PESSOAIS:
                    dados = new Object[]{
                            cadTaxiObj.getNomeCompleto(),
                            cadTaxiObj.getEmail(),
                            cadTaxiObj.getCpf(),
                            cadTaxiObj.getTelefone(),
                            cadTaxiObj.getDataNascimento(),
                            cadTaxiObj.getSexo()
                    };
                    break;
                case ETAPA_FOTO_ROSTO:
                    // While an existing registration is being edited, the attached photo is
                    // checked; otherwise the local file path is checked.
                    dados = new Object[]{
                            cadTaxiObj.isAlterandoCadastro() ? cadTaxiObj.getFotoRostoAnexo() : cadTaxiObj.getPathFotoRosto()
                    };
                    break;
                case ETAPA_ENDERECO:
                    dados = new Object[]{
                            cadTaxiObj.getCep(),
                            cadTaxiObj.getEndereco(),
                            cadTaxiObj.getBairro(),
                            cadTaxiObj.getUf(),
                            cadTaxiObj.getCidade(),
                    };
                    break;
                case ETAPA_VEICULO:
                /* Descobrir se foi necessário exigir a cor  */
                boolean exigir_cor = false;
                // The colour requirement comes from the vehicle type whose id matches the saved
                // one; if no type matches, the colour stays optional.
                for (ObterDadosCadastroJson.Veiculo veiculo : obterDadosCadastroJson.getVeiculos()) {
                    if (veiculo.getId() == cadTaxiObj.getVeiculo_tipo_id()) {
                        exigir_cor = veiculo.isExigir_cor();
                        break;
                    }
                }
                // The full form requires CNH number, plate, model and model year, plus colour when
                // required. The document view requires only plate, model and year. Otherwise the
                // array is empty, so this step is never reported as pending.
                if (cadTaxiObj.isExibirFormulario()) {
                    if (exigir_cor) {
                        dados = new Object[]{
                                cadTaxiObj.getNumero_cnh(),
                                cadTaxiObj.getPlaca(),
                                cadTaxiObj.getModelo(),
                                cadTaxiObj.getAnoModelo(),
                                cadTaxiObj.getCorVeiculo()
                        };
                    }
                    else {
                        dados = new Object[]{
                                cadTaxiObj.getNumero_cnh(),
                                cadTaxiObj.getPlaca(),
                                cadTaxiObj.getModelo(),
                                cadTaxiObj.getAnoModelo(),
                        };
                    }
                }
                else if (cadTaxiObj.isExibirDocumentoVeiculo()) {
                    dados = new Object[]{
                            cadTaxiObj.getPlaca(),
                            cadTaxiObj.getModelo(),
                            cadTaxiObj.getAnoModelo(),
                    };
                }
                else {
                    dados = new Object[]{};
                }
                break;
                case ETAPA_FOTO_DOCUMENTOS:
                    List<Object> anexosDocumentos = new ArrayList<>();
                    // Adds one value per document required for the chosen vehicle; with no
                    // documents the array is empty and the step cannot be pending.
                    for (ObterDadosCadastroJson.Documento doc : obterDadosCadastroJson.getDocumentosPorVeiculo(ctx)) {
                        if (cadTaxiObj.isAlterandoCadastro()) {
                            anexosDocumentos.add(cadTaxiObj.getFotoAnexoDocumento(doc.getTipo()));
                        } else {
                            anexosDocumentos.add(cadTaxiObj.getPathFoto(doc.getTipo()));
                        }
                    }
                    dados = anexosDocumentos.toArray(new Object[anexosDocumentos.size()]);
                    break;
                case ETAPA_DADOS_BANCARIOS:
                    // When banking is hidden, dados becomes null, so the emptiness check below
                    // skips this step.
                    dados = ObterDadosCadastroJson.carregar(ctx).isExibirDadosBancarios()
                            ? new Object[]{
                            cadTaxiObj.getDadosBancarios().getNomeCompleto(),
                            cadTaxiObj.getDadosBancarios().getNumeroBanco(),
                            cadTaxiObj.getDadosBancarios().getNumeroAgencia(),
                            cadTaxiObj.getDadosBancarios().getNumeroConta(),
                            cadTaxiObj.getDadosBancarios().getDvConta(),
                            cadTaxiObj.getDadosBancarios().getRendaMensal(),
                            cadTaxiObj.getDadosBancarios().getOcupacaoProfissional()
                    } : null;
                    break;
            }
            // Validar dados com base no que já apareceu acima, e indicar se está vazio
            if (null != dados) {
                // The step is added at its first empty value, and the break keeps it from being
                // listed twice.
                for (Object dadoAtual : dados) {
                    if (Util.ehVazio(dadoAtual)) {
                        // Adicionar em lista de etapas para exibição
                        // Há uma pendencia na etapa atual do foreach
                        etapasComPendencias.add(etapa);
                        break;
                    }
                }
            }
        }
        return etapasComPendencias;
    }

    /**
     * values() returns a new array on each call, so sorting it leaves the enum untouched. The
     * comparator orders steps by ascending order number.
     */
    public static CadastroEtapaEnum[] getEtapasOrdenado() {
        CadastroEtapaEnum[] etapas = values();
        Arrays.sort(etapas, (o1, o2) -> {
            if (o1.getOrdem() < o2.getOrdem())
                return -1;
            else if (o1.getOrdem() > o2.getOrdem())
                return 1;
            else
                return 0;
        });
        return etapas;
    }

    /**
     * Returns null before the first step, since no constant has order -2. Skips the same steps as
     * getProximo: the documents step when there are no documents, the banking step when it is
     * hidden.
     */
    public CadastroEtapaEnum getAnterior(Context ctx) {
        // Example: from ETAPA_VEICULO (4) with banking hidden, order 3 is the banking step, so the
        // result jumps to order 2, ETAPA_ENDERECO.
        CadastroEtapaEnum etapa = getEtapaAtOrder(getOrdem() - 1);
        ObterDadosCadastroJson obterDadosCadastro = ObterDadosCadastroJson.carregar(ctx);

        if (etapa == ETAPA_FOTO_DOCUMENTOS && !obterDadosCadastro.temDocumento()) {
            return getEtapaAtOrder(getOrdem() - 2);
        } else if (etapa == ETAPA_DADOS_BANCARIOS && !obterDadosCadastro.isExibirDadosBancarios()) {
            return getEtapaAtOrder(getOrdem() - 2);
        }
        return etapa;
    }

    /**
     * Returns the step at order+1, or order+2 when that step is skipped. Only one step is ever
     * skipped. For example, from ETAPA_ENDERECO (2) with banking hidden, the result is
     * ETAPA_VEICULO (4). From ETAPA_AGRADECIMENTO (7) the result is null, because no step has
     * order 8.
     */
    public CadastroEtapaEnum getProximo(Context ctx) {
        CadastroEtapaEnum etapa = getEtapaAtOrder(getOrdem() + 1);
        ObterDadosCadastroJson obterDadosCadastro = ObterDadosCadastroJson.carregar(ctx);

        if (etapa == ETAPA_FOTO_DOCUMENTOS && !obterDadosCadastro.temDocumento()) {
            return getEtapaAtOrder(getOrdem() + 2);
        } else if (etapa == ETAPA_DADOS_BANCARIOS && !obterDadosCadastro.isExibirDadosBancarios()) {
            return getEtapaAtOrder(getOrdem() + 2);
        }
        return etapa;
    }

    /**
     * Linear search by order value rather than ordinal; an order with no step, such as -2 or 8,
     * gives null.
     */
    public static CadastroEtapaEnum getEtapaAtOrder(int order) {
        for (CadastroEtapaEnum etapa : values()) {
            if (etapa.order == order) {
                return etapa;
            }
        }
        return null;
    }
}
