/*
 * Stand-in for the real dispatch server, which can't be had: an okhttp MockWebServer on
 * localhost:18089 (the app reaches it through the string resource url_servidor). It keeps what the
 * app sends in memory, seeded from dados.json beside this file, and answers each API path from that
 * state and the request, in the JSON shape the app's reply classes parse.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ServidorDespacho extends Dispatcher {

    public static final int PORTA = 18089;
    /**
     * Where the running server is kept for the whole JVM: each Robolectric sandbox loads this class
     * again, and a new one takes the port over from the previous one.
     */
    private static final String CHAVE_JVM = "standin.ServidorDespacho";
    private static final Pattern NOME_PARTE = Pattern.compile("name=\"([^\"]*)\"");

    private static ServidorDespacho instancia;

    /**
     * One path of the API: answers a request, reading and changing the state.
     */
    interface Rota {
        MockResponse responder(Pedido pedido);
    }

    /**
     * A request as the app sent it: method, path under the API base, query and body parameters,
     * headers.
     */
    public static class Pedido {
        public final String metodo;
        public final String caminho;
        public final Map<String, String> params = new HashMap<>();
        public final Headers cabecalhos;

        Pedido(String metodo, String caminho, Headers cabecalhos) {
            this.metodo = metodo;
            this.caminho = caminho;
            this.cabecalhos = cabecalhos;
        }

        public String param(String nome) {
            return params.get(nome);
        }

        public String cabecalho(String nome) {
            return cabecalhos.get(nome);
        }
    }

    private final Map<String, Rota> rotas = new HashMap<>();
    private final Gson gson = new Gson();
    private final List<Pedido> pedidos = new ArrayList<>();
    final Map<String, JsonObject> taxistas = new HashMap<>();
    JsonObject dados;
    private int sequencia;

    private ServidorDespacho() {
        rota("GET", "configuracao", this::configuracao);
        rota("GET", "cidade", this::cidades);
        rota("POST", "taxista/login", this::login);
        rota("POST", "taxista/esqueci", this::esqueciSenha);
        rota("GET", "taxista/obterDadosTaxista", this::dadosTaxista);
        rota("GET", "taxista/preferenciasSolicitacao", this::preferencias);
        rota("POST", "taxista/salvarFiltros", this::salvarFiltros);
        rota("POST", "taxi/status", this::status);
        rota("POST", "taxista/logout", this::logout);
        rota("POST", "taxista/panico", this::panico);
        rota("GET", "termos/obterTermos", p -> sucesso(dados.getAsJsonObject("termos")));
        rota("POST", "termos/aceitarTermos", this::aceitarTermos);
        rota("GET", "configuracao/obterDadosCadastro", p -> sucesso(dados.getAsJsonObject("dadosCadastro")));
        rota("POST", "taxista/validarDadosCadastro", this::validarDadosCadastro);
        rota("GET", "taxista/validarCodigoIndicacao", this::validarCodigoIndicacao);
        rota("POST", "taxista/cadastrar", this::cadastrar);
        rota("POST", "taxista/salvarFoto", this::salvarFoto);
        rota("GET", "taxista/pesquisa", this::pesquisaCadastro);
        // the other parts of the API, each in its own file of this package, keeping its state in dados
        Posicao.registrar(this);
        ViaCep.registrar(this);
        Corridas.registrar(this);
        Carteira.registrar(this);
        Desafios.registrar(this);
        Identidade.registrar(this);
        Configuracoes.registrar(this);
        Mensagens.registrar(this);
        CorridaEmAndamento.registrar(this);
    }

    /**
     * Adds a path; one ending in "*" answers every path that begins with the part before it.
     */
    void rota(String metodo, String caminho, Rota rota) {
        rotas.put(metodo + " " + caminho, rota);
    }

    /**
     * Starts the server once (later calls reuse it) and puts its state back to the data file's.
     */
    public static synchronized ServidorDespacho iniciar() {
        if (instancia == null) {
            Object anterior = System.getProperties().get(CHAVE_JVM);
            try {
                if (anterior instanceof Closeable) {
                    ((Closeable) anterior).close();
                }
                MockWebServer servidor = new MockWebServer();
                ServidorDespacho despacho = new ServidorDespacho();
                servidor.setDispatcher(despacho);
                servidor.start(InetAddress.getByName("localhost"), PORTA);
                System.getProperties().put(CHAVE_JVM, servidor);
                instancia = despacho;
            } catch (IOException e) {
                throw new IllegalStateException("servidor substituto não iniciou na porta " + PORTA, e);
            }
        }
        instancia.reiniciar();
        return instancia;
    }

    private synchronized void reiniciar() {
        dados = JsonParser.parseReader(new InputStreamReader(
                ServidorDespacho.class.getResourceAsStream("dados.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        Carteira.datar(dados);
        pedidos.clear();
        taxistas.clear();
        for (JsonElement taxista : dados.getAsJsonArray("taxistas")) {
            JsonObject conta = taxista.getAsJsonObject();
            conta.addProperty("logado", false);
            taxistas.put(conta.get("id").getAsString(), conta);
        }
    }

    /**
     * A driver account as the server holds it now (logado, status, filtros…).
     */
    public synchronized JsonObject taxista(String id) {
        return taxistas.get(id).deepCopy();
    }

    /**
     * Requests received on a path, oldest first.
     */
    public synchronized List<Pedido> pedidos(String caminho) {
        List<Pedido> lista = new ArrayList<>();
        for (Pedido pedido : pedidos) {
            if (pedido.caminho.equals(caminho)) {
                lista.add(pedido);
            }
        }
        return lista;
    }

    public synchronized Pedido ultimoPedido(String caminho) {
        List<Pedido> lista = pedidos(caminho);
        return lista.isEmpty() ? null : lista.get(lista.size() - 1);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String caminho = url.encodedPath().substring(1);
        if (caminho.startsWith("api/")) {
            caminho = caminho.substring(4);
        }
        Pedido pedido = new Pedido(request.getMethod(), caminho, request.getHeaders());
        for (String nome : url.queryParameterNames()) {
            pedido.params.put(nome, url.queryParameter(nome));
        }
        lerCorpo(request, pedido);
        pedidos.add(pedido);

        Rota rota = rotas.get(pedido.metodo + " " + caminho);
        for (Map.Entry<String, Rota> prefixo : rotas.entrySet()) {
            String chave = prefixo.getKey();
            if (rota == null && chave.endsWith("*") && (pedido.metodo + " " + caminho).startsWith(chave.substring(0, chave.length() - 1))) {
                rota = prefixo.getValue();
            }
        }
        if (rota == null) {
            return resposta(404, erro("Caminho desconhecido: " + pedido.metodo + " " + caminho));
        }
        return rota.responder(pedido);
    }

    /**
     * Multipart form, url-encoded form or JSON body; file parts keep only their size.
     */
    private void lerCorpo(RecordedRequest request, Pedido pedido) {
        String tipo = request.getHeader("Content-Type");
        if (tipo == null || request.getBodySize() == 0) {
            return;
        }
        MediaType mediaType = MediaType.parse(tipo);
        try {
            if (tipo.startsWith("multipart/")) {
                MultipartReader leitor = new MultipartReader(request.getBody(), mediaType.parameter("boundary"));
                MultipartReader.Part parte;
                while ((parte = leitor.nextPart()) != null) {
                    String disposicao = parte.headers().get("Content-Disposition");
                    Matcher nome = NOME_PARTE.matcher(disposicao);
                    if (nome.find()) {
                        pedido.params.put(nome.group(1), disposicao.contains("filename=")
                                ? "arquivo:" + parte.body().readByteArray().length
                                : parte.body().readUtf8());
                    }
                }
            } else if (tipo.startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> campo : JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().entrySet()) {
                    JsonElement valor = campo.getValue();
                    pedido.params.put(campo.getKey(), valor.isJsonPrimitive() ? valor.getAsString() : valor.toString());
                }
            } else {
                HttpUrl form = HttpUrl.get("http://localhost/?" + request.getBody().readUtf8());
                for (String nome : form.queryParameterNames()) {
                    pedido.params.put(nome, form.queryParameter(nome));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ routes

    private MockResponse cidades(Pedido p) {
        JsonArray lista = new JsonArray();
        for (JsonElement cidade : dados.getAsJsonArray("cidades")) {
            if (cidade.getAsJsonObject().get("uf_id").getAsString().equals(p.param("uf_id"))) {
                lista.add(cidade);
            }
        }
        return sucesso(lista);
    }

    private MockResponse login(Pedido p) {
        JsonObject conta = porLogin(p.param("login"));
        if (conta == null || !conta.get("senha").getAsString().equals(p.param("senha"))) {
            return resposta(200, erro("Login ou senha inválidos."));
        }
        String id = conta.get("id").getAsString();
        String token = "sessao-" + id + "-" + (++sequencia);
        conta.addProperty("logado", true);
        conta.addProperty("user_id", p.param("user_id"));

        JsonObject dadosLogin = perfil(conta);
        dadosLogin.addProperty("session_token", token);
        dadosLogin.addProperty("api_token", "jwt-" + id + "-" + sequencia);
        return sucesso(dadosLogin);
    }

    private MockResponse esqueciSenha(Pedido p) {
        JsonObject conta = porLogin(p.param("login"));
        if (conta == null) {
            return resposta(200, erro("Login não encontrado."));
        }
        return sucesso(null);
    }

    private MockResponse dadosTaxista(Pedido p) {
        JsonObject conta = taxistas.get(p.param("id"));
        return conta == null ? resposta(200, erro("Taxista não encontrado.")) : sucesso(Desafios.comVencimentoCnh(this, conta));
    }

    private MockResponse preferencias(Pedido p) {
        JsonObject conta = taxistas.get(p.param("taxista_id"));
        if (conta == null) {
            return resposta(200, erro("Taxista não encontrado."));
        }
        JsonObject filtros = new JsonObject();
        filtros.add("filtros_pagamento", conta.get("filtros_pagamento"));
        filtros.add("filtros_solicitacao", conta.get("filtros_solicitacao"));
        filtros.add("desconto_maximo", conta.get("desconto_maximo"));
        return sucesso(filtros);
    }

    private MockResponse salvarFiltros(Pedido p) {
        JsonObject conta = taxistas.get(p.param("taxista_id"));
        if (conta == null) {
            return resposta(200, erro("Taxista não encontrado."));
        }
        conta.add("filtros_solicitacao", JsonParser.parseString(p.param("filtros_solicitacao")));
        conta.add("filtros_pagamento", JsonParser.parseString(p.param("filtros_pagamento")));
        String desconto = p.param("desconto_maximo");
        conta.add("desconto_maximo", desconto == null ? null : gson.toJsonTree(Integer.valueOf(desconto)));
        return sucesso(null);
    }

    /**
     * Stores the status and tells how many logged drivers are free.
     */
    private MockResponse status(Pedido p) {
        JsonObject conta = taxistas.get(p.param("taxista_id"));
        if (conta == null) {
            return resposta(200, erro("Taxista não encontrado."));
        }
        conta.addProperty("status", p.param("status"));
        int livres = 0;
        for (JsonObject outro : taxistas.values()) {
            if (outro.get("logado").getAsBoolean() && "L".equals(outro.get("status").getAsString())) {
                livres++;
            }
        }
        JsonObject corpo = new JsonObject();
        corpo.addProperty("success", true);
        corpo.addProperty("force_logout", false);
        corpo.addProperty("taxistasAtivos", livres);
        return resposta(200, corpo);
    }

    private MockResponse logout(Pedido p) {
        JsonObject conta = taxistas.get(p.param("id"));
        if (conta != null) {
            conta.addProperty("logado", false);
        }
        return sucesso(null);
    }

    private MockResponse panico(Pedido p) {
        return taxistas.containsKey(p.param("taxista_id")) ? sucesso(null) : resposta(200, erro("Taxista não encontrado."));
    }


    /**
     * The general configuration, dated today; asked with a driver's id, it tells whether his
     * terms await acceptance and whether his registration is complete (one is kept).
     */
    private MockResponse configuracao(Pedido p) {
        JsonObject config = dados.getAsJsonObject("configuracao").deepCopy();
        config.addProperty("dataHoje", LocalDate.now().toString());
        JsonObject conta = taxistas.get(p.param("taxista_id"));
        if (conta != null) {
            config.getAsJsonObject("response").add("aceite_pendente", conta.get("aceite_pendente"));
            config.getAsJsonObject("response").addProperty("possuiCadastroCompleto", conta.has("cadastro"));
        }
        return sucesso(config);
    }

    /**
     * Records the acceptance of the current documents; an outdated id is refused.
     */
    private MockResponse aceitarTermos(Pedido p) {
        JsonObject conta = taxistas.get(p.param("taxista_id"));
        JsonObject termos = dados.getAsJsonObject("termos");
        String termosId = p.param("termos_uso_id");
        String politicaId = p.param("politica_privacidade_id");
        if (conta == null || (termosId == null && politicaId == null)) {
            return resposta(200, erro("Aceite inválido."));
        }
        if ((termosId != null && !termosId.equals(termos.get("termos_uso_id").getAsString()))
                || (politicaId != null && !politicaId.equals(termos.get("politica_privacidade_id").getAsString()))) {
            return resposta(200, erro("Os termos mudaram; leia a versão atual."));
        }
        conta.addProperty("aceite_pendente", false);
        conta.addProperty("termos_uso_aceito", termosId);
        conta.addProperty("politica_privacidade_aceita", politicaId);
        return sucesso(null);
    }

    /**
     * A CPF already held by another account is refused.
     */
    private MockResponse validarDadosCadastro(Pedido p) {
        JsonObject outro = porCpf(p.param("cpf"));
        if (outro != null && !outro.get("id").getAsString().equals(p.param("id"))) {
            return resposta(200, erro("CPF já cadastrado."));
        }
        return sucesso(null);
    }

    /**
     * A referral code is valid when it belongs to a driver of the same brand.
     */
    private MockResponse validarCodigoIndicacao(Pedido p) {
        for (JsonObject conta : taxistas.values()) {
            if (conta.has("codigo_indicacao") && conta.get("codigo_indicacao").getAsString().equalsIgnoreCase(p.param("codigo_indicacao"))
                    && conta.get("bandeira_id").getAsString().equals(p.param("bandeira_id"))) {
                return sucesso(null);
            }
        }
        return resposta(200, erro("Código de indicação inválido."));
    }

    /**
     * Creates the driver (without an id) or updates him; the registration is kept in the shape
     * taxista/pesquisa gives back: vehicle and city fields at the top level.
     */
    private MockResponse cadastrar(Pedido p) {
        JsonObject enviado = JsonParser.parseString(p.param("taxista")).getAsJsonObject();
        String id = texto(enviado, "id");
        JsonObject conta = id == null ? null : taxistas.get(id);
        if (id != null && conta == null) {
            return resposta(200, erro("Taxista não encontrado."));
        }
        String email = texto(enviado, "email");
        if (texto(enviado, "nome") == null || email == null || texto(enviado, "cpf") == null) {
            return resposta(200, erro("Nome, e-mail e CPF são obrigatórios."));
        }
        JsonObject mesmoEmail = porLogin(email);
        JsonObject mesmoCpf = porCpf(texto(enviado, "cpf"));
        if ((mesmoEmail != null && mesmoEmail != conta) || (mesmoCpf != null && mesmoCpf != conta)) {
            return resposta(200, erro("E-mail ou CPF já cadastrado."));
        }
        JsonObject cadastro = conta != null && conta.has("cadastro") ? conta.getAsJsonObject("cadastro") : new JsonObject();
        if (conta == null) {
            if (texto(enviado, "senha") == null) {
                return resposta(200, erro("Informe a senha."));
            }
            id = String.valueOf(100 + taxistas.size() + 1);
            conta = new JsonObject();
            conta.addProperty("id", id);
            conta.addProperty("bandeira_id", texto(enviado, "bandeira_id"));
            conta.addProperty("status", "O");
            conta.add("filtros_solicitacao", filtrosDasContas("filtros_solicitacao"));
            conta.add("filtros_pagamento", filtrosDasContas("filtros_pagamento"));
            conta.add("desconto_maximo", null);
            conta.addProperty("aceite_pendente", p.param("termos_uso_id") == null);
            conta.addProperty("termos_uso_aceito", p.param("termos_uso_id"));
            conta.addProperty("logado", false);
            taxistas.put(id, conta);
        }
        conta.add("cadastro", cadastro);
        conta.addProperty("login", email);
        conta.addProperty("nome", texto(enviado, "nome"));
        if (texto(enviado, "senha") != null) {
            conta.addProperty("senha", texto(enviado, "senha"));
        }
        for (Map.Entry<String, JsonElement> campo : enviado.entrySet()) {
            if (campo.getValue().isJsonPrimitive() && !campo.getKey().equals("senha") && !campo.getKey().equals("id")) {
                cadastro.add(campo.getKey(), campo.getValue());
            }
        }
        if (enviado.has("veiculo")) {
            for (Map.Entry<String, JsonElement> campo : enviado.getAsJsonObject("veiculo").entrySet()) {
                cadastro.add(campo.getKey(), campo.getValue());
            }
        }
        if (enviado.has("dados_bancarios")) {
            cadastro.add("dados_bancarios", enviado.get("dados_bancarios"));
        }
        JsonObject cidade = enviado.has("cidade") ? enviado.getAsJsonObject("cidade") : new JsonObject();
        for (JsonElement conhecida : dados.getAsJsonArray("cidades")) {
            if (conhecida.getAsJsonObject().get("id").getAsString().equals(texto(cidade, "id"))) {
                cidade = conhecida.getAsJsonObject();
            }
        }
        cadastro.addProperty("cidade_id", texto(cidade, "id"));
        cadastro.addProperty("nome_cidade", texto(cidade, "nome_cidade"));
        cadastro.addProperty("uf", texto(cidade, "uf_id"));

        JsonObject resposta = new JsonObject();
        resposta.addProperty("id", id);
        // What the registration form shows (dadosCadastro) and the registration held still lacks.
        JsonObject formulario = dados.getAsJsonObject("dadosCadastro");
        String[][] exigencias = {{"exigirDadosBancarios", "exibir_dados_bancarios", "dados_bancarios"},
                {"exigirNumeroCRLV", "exibir_numero_crlv", "numeroCRLV"},
                {"exigirCidadeEmplacamento", "exibir_cidade_emplacamento", "cidadeEmplacamento"},
                {"exigirVeiculoProprio", "exibir_veiculo_proprio", "veiculoProprio"}};
        for (String[] exigencia : exigencias) {
            resposta.addProperty(exigencia[0], formulario.has(exigencia[1]) && formulario.get(exigencia[1]).getAsBoolean() && !cadastro.has(exigencia[2]));
        }
        return sucesso(resposta);
    }

    /**
     * Keeps a photo of the driver (face or a document type) and answers its attachment.
     */
    private MockResponse salvarFoto(Pedido p) {
        JsonObject conta = taxistas.get(p.param("user_id"));
        String foto = p.param("foto");
        if (conta == null || foto == null || !foto.startsWith("arquivo:") || p.param("tipo_foto") == null) {
            return resposta(200, erro("Foto inválida."));
        }
        JsonObject anexo = new JsonObject();
        anexo.addProperty("url", "http://localhost:" + PORTA + "/fotos/" + conta.get("id").getAsString() + "/" + p.param("tipo_foto") + ".jpg");
        anexo.addProperty("exigirDocumentosPagamentoAutomatico", false);
        if (!conta.has("cadastro")) {
            conta.add("cadastro", new JsonObject());
        }
        JsonObject cadastro = conta.getAsJsonObject("cadastro");
        if ("ROSTO".equals(p.param("tipo_foto"))) {
            cadastro.add("foto_rosto", anexo);
        } else {
            if (!cadastro.has("documentos")) {
                cadastro.add("documentos", new JsonObject());
            }
            cadastro.getAsJsonObject("documentos").add(p.param("tipo_foto"), anexo);
        }
        return sucesso(anexo);
    }

    private MockResponse pesquisaCadastro(Pedido p) {
        JsonObject conta = taxistas.get(p.param("id"));
        if (conta == null || !conta.has("cadastro")) {
            return resposta(200, erro("Cadastro não encontrado."));
        }
        return sucesso(conta.getAsJsonObject("cadastro"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The filters of one kind the accounts have, once per id and unchecked: what a new driver
     * chooses from.
     */
    private JsonArray filtrosDasContas(String tipo) {
        Map<String, JsonObject> filtros = new TreeMap<>();
        for (JsonObject conta : taxistas.values()) {
            for (JsonElement filtro : conta.getAsJsonArray(tipo)) {
                JsonObject novo = filtro.getAsJsonObject().deepCopy();
                novo.addProperty("checked", 0);
                filtros.putIfAbsent(novo.get("filtro_id").getAsString(), novo);
            }
        }
        JsonArray lista = new JsonArray();
        filtros.values().forEach(lista::add);
        return lista;
    }

    private JsonObject porCpf(String cpf) {
        String digitos = cpf == null ? "" : cpf.replaceAll("\\D", "");
        for (JsonObject conta : taxistas.values()) {
            String dele = conta.has("cadastro") ? texto(conta.getAsJsonObject("cadastro"), "cpf") : null;
            if (!digitos.isEmpty() && dele != null && dele.replaceAll("\\D", "").equals(digitos)) {
                return conta;
            }
        }
        return null;
    }

    /** A field's text, or null when missing, null or empty. */
    static String texto(JsonObject objeto, String campo) {
        JsonElement valor = objeto.get(campo);
        return valor == null || valor.isJsonNull() || valor.getAsString().isEmpty() ? null : valor.getAsString();
    }

    JsonObject porLogin(String login) {
        for (JsonObject conta : taxistas.values()) {
            if (conta.get("login").getAsString().equalsIgnoreCase(login)) {
                return conta;
            }
        }
        return null;
    }

    /**
     * The account without the password and the server's own bookkeeping.
     */
    static JsonObject perfil(JsonObject conta) {
        JsonObject perfil = conta.deepCopy();
        for (String campo : new String[]{"senha", "logado", "user_id", "cadastro"}) {
            perfil.remove(campo);
        }
        return perfil;
    }

    static JsonObject erro(String mensagem) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("success", false);
        JsonArray erros = new JsonArray();
        erros.add(mensagem);
        corpo.add("errors", erros);
        return corpo;
    }

    /**
     * {"success":true, "response": resposta}; a reply that already holds its "response" (the
     * configuration, whose class also reads top-level fields) goes as it is, plus "success".
     */
    static MockResponse sucesso(JsonElement resposta) {
        JsonObject corpo = new JsonObject();
        if (resposta instanceof JsonObject && resposta.getAsJsonObject().has("response")) {
            corpo = resposta.getAsJsonObject().deepCopy();
        } else if (resposta != null) {
            corpo.add("response", resposta);
        }
        corpo.addProperty("success", true);
        return resposta(200, corpo);
    }

    static MockResponse resposta(int codigo, JsonObject corpo) {
        return new MockResponse().setResponseCode(codigo)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(corpo.toString());
    }
}
