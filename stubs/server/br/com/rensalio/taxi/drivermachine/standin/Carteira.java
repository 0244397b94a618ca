/*
 * Stand-in for the wallet and earnings part of the dispatch server, which can't be had: the credit
 * balance and statement, the earnings, the statistics and the finished-ride history of each driver,
 * computed from the credit operations and finished rides held under "carteira" in dados.json (per
 * driver id), seeded with dates counted from the server's today, the real date like the
 * configuration's dataHoje. It also serves the web pages the app's web views load from the server:
 * the about page, a ride's technical sheet and the Pix top-up and withdrawal pages, which end with
 * the machine: links that close the app's web view.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

final class Carteira {

    private final ServidorDespacho s;

    private Carteira(ServidorDespacho s) {
        this.s = s;
    }

    static void registrar(ServidorDespacho s) {
        Carteira c = new Carteira(s);
        s.rota("GET", "taxista/obterSaldoCreditos", c::saldoCreditos);
        s.rota("GET", "taxista/obterExtratoCreditosQuantidade", c::extratoCreditos);
        s.rota("GET", "taxista/obterExtratoCreditos", c::extratoCreditos);
        s.rota("POST", "taxista/obterGanhos", c::ganhos);
        s.rota("GET", "taxista/obterSaldoGanhos", c::saldoGanhos);
        s.rota("GET", "taxista/resumoGanhos", c::resumoGanhos);
        s.rota("GET", "taxista/estatisticas", c::estatisticas);
        s.rota("POST", "solicitacao/historicoTaxista", c::historicoTaxista);
        s.rota("GET", "solicitacao/historico", c::historicoDoMes);
        s.rota("GET", "sobre", c::paginaSobre);
        s.rota("GET", "solicitacao/fichaTecnica", c::fichaTecnica);
        s.rota("GET", "recarga/pix", c::paginaPix);
        s.rota("GET", "webview/saque/pix", c::paginaPix);
    }

    // ------------------------------------------------------------------ credits

    /**
     * Balance before, within and after the period, the top-up and withdrawal methods, and a JWT
     * that opens the Pix pages to this driver.
     */
    private MockResponse saldoCreditos(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        LocalDate[] periodo = periodo(p);
        if (carteira == null || periodo == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou período inválido."));
        }
        JsonObject saldo = saldos(operacoes(carteira), "data_hora", "valor", periodo);
        String jwt = "pix-" + p.param("taxista_id") + "-" + System.nanoTime();
        carteira.addProperty("jwt", jwt);
        saldo.addProperty("jwt", jwt);
        for (String metodos : new String[]{"metodo_recarga_saque", "metodo_recarga", "metodo_saque"}) {
            saldo.add(metodos, carteira.get(metodos));
        }
        return ServidorDespacho.sucesso(saldo);
    }

    /**
     * The period's operations, reversed ones too, newest first; a window of them when
     * posicao_partida and qtd come. The balance leaves the reversed out.
     */
    private MockResponse extratoCreditos(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        LocalDate[] periodo = periodo(p);
        if (carteira == null || periodo == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou período inválido."));
        }
        List<JsonObject> todas = new ArrayList<>();
        carteira.getAsJsonArray("operacoes").forEach(operacao -> todas.add(operacao.getAsJsonObject()));
        List<JsonObject> doPeriodo = noPeriodo(todas, "data_hora", periodo);
        JsonObject extrato = new JsonObject();
        extrato.addProperty("data_inicio_periodo", periodo[0].toString());
        extrato.addProperty("data_fim_periodo", periodo[1].toString());
        extrato.addProperty("saldo_creditos", soma(noPeriodo(operacoes(carteira), "data_hora", new LocalDate[]{LocalDate.MIN, hoje()}), "valor"));
        extrato.add("extrato", janela(doPeriodo, p));
        return ServidorDespacho.sucesso(extrato);
    }

    // ------------------------------------------------------------------ earnings

    private MockResponse ganhos(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        if (carteira == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        JsonObject ganhos = new JsonObject();
        ganhos.addProperty("saldo_ganhos", soma(noPeriodo(corridas(carteira), "data_hora_solicitacao", new LocalDate[]{LocalDate.MIN, hoje()}), "valor_ganho_motorista"));
        return ServidorDespacho.sucesso(ganhos);
    }

    /**
     * Earnings balance before, within and after the period, with the period's line "in rides".
     */
    private MockResponse saldoGanhos(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        LocalDate[] periodo = periodo(p);
        if (carteira == null || periodo == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou período inválido."));
        }
        JsonObject saldo = saldos(corridas(carteira), "data_hora_solicitacao", "valor_ganho_motorista", periodo);
        JsonObject linha = new JsonObject();
        linha.addProperty("label", "ganho_em_solicitacao");
        linha.add("saldo", saldo.get("saldo_periodo"));
        linha.add("quantidade_lancamentos", saldo.get("quantidade_lancamentos"));
        JsonArray resumo = new JsonArray();
        resumo.add(linha);
        saldo.add("resumo", resumo);
        return ServidorDespacho.sucesso(saldo);
    }

    /**
     * Number of rides and earnings of the period, and the earnings of each day that had rides.
     */
    private MockResponse resumoGanhos(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        LocalDate[] periodo = periodo(p);
        if (carteira == null || periodo == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou período inválido."));
        }
        List<JsonObject> doPeriodo = noPeriodo(corridas(carteira), "data_hora_solicitacao", periodo);
        TreeMap<String, Double> porDia = new TreeMap<>();
        for (JsonObject corrida : doPeriodo) {
            porDia.merge(corrida.get("data_hora_solicitacao").getAsString().substring(0, 10), corrida.get("valor_ganho_motorista").getAsDouble(), Double::sum);
        }
        JsonArray dias = new JsonArray();
        porDia.forEach((dia, valor) -> {
            JsonObject item = new JsonObject();
            item.addProperty("data", dia);
            item.addProperty("valor", arredondar(valor));
            dias.add(item);
        });
        JsonObject resumo = new JsonObject();
        resumo.addProperty("quantidade_corridas", doPeriodo.size());
        resumo.addProperty("saldo_ganhos_periodo", soma(doPeriodo, "valor_ganho_motorista"));
        resumo.add("resumo", dias);
        return ServidorDespacho.sucesso(resumo);
    }

    private MockResponse estatisticas(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        if (carteira == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        List<JsonObject> corridas = noPeriodo(corridas(carteira), "data_hora_solicitacao", new LocalDate[]{LocalDate.MIN, hoje()});
        JsonObject estatisticas = new JsonObject();
        estatisticas.addProperty("nome_taxista", s.taxistas.get(p.param("taxista_id")).get("nome").getAsString());
        estatisticas.addProperty("saldo_ganhos", soma(corridas, "valor_ganho_motorista"));
        estatisticas.addProperty("saldo_creditos", soma(noPeriodo(operacoes(carteira), "data_hora", new LocalDate[]{LocalDate.MIN, hoje()}), "valor"));
        estatisticas.addProperty("quantidade_corridas", corridas.size());
        estatisticas.addProperty("quantidade_corridas_hoje", noPeriodo(corridas, "data_hora_solicitacao", new LocalDate[]{hoje(), hoje()}).size());
        if (!corridas.isEmpty()) {
            estatisticas.addProperty("media_avaliacoes", corridas.stream().mapToInt(c -> c.get("avaliacao").getAsInt()).average().getAsDouble());
        }
        return ServidorDespacho.sucesso(estatisticas);
    }

    // ------------------------------------------------------------------ rides

    /**
     * The finished rides between data_inicial and data_final, newest first, a window at a time.
     */
    private MockResponse historicoTaxista(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        LocalDate[] periodo = periodo(p);
        if (carteira == null || periodo == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou período inválido."));
        }
        return ServidorDespacho.sucesso(janela(noPeriodo(corridas(carteira), "data_hora_solicitacao", periodo), p));
    }

    /**
     * Sends the driver the history of his finished rides of a month (kept as sent); a month without
     * rides is refused.
     */
    private MockResponse historicoDoMes(ServidorDespacho.Pedido p) {
        JsonObject carteira = carteira(p.param("taxista_id"));
        if (carteira == null || p.param("mes") == null || p.param("ano") == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista ou mês inválido."));
        }
        YearMonth mes = YearMonth.of(Integer.parseInt(p.param("ano")), Integer.parseInt(p.param("mes")));
        if (noPeriodo(corridas(carteira), "data_hora_solicitacao", new LocalDate[]{mes.atDay(1), mes.atEndOfMonth()}).isEmpty()) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Nenhuma corrida finalizada em " + String.format(Locale.US, "%02d/%d", mes.getMonthValue(), mes.getYear()) + "."));
        }
        if (!carteira.has("historicos_enviados")) {
            carteira.add("historicos_enviados", new JsonArray());
        }
        carteira.getAsJsonArray("historicos_enviados").add(mes.toString());
        return ServidorDespacho.sucesso(null);
    }

    // ------------------------------------------------------------------ pages

    private MockResponse paginaSobre(ServidorDespacho.Pedido p) {
        if (p.cabecalho("App-Key") == null) {
            return pagina(403, "Acesso negado", "<p>Aplicativo não identificado.</p>");
        }
        JsonObject config = s.dados.getAsJsonObject("configuracao").getAsJsonObject("response");
        String bandeira = config.get("nomeBandeira").getAsString();
        String email = config.get("emailBandeira").getAsString();
        String telefone = config.get("telefoneBandeira").getAsString();
        return pagina(200, "Fale conosco", "<p>" + bandeira + "</p>"
                + "<p><a href=\"mailto:" + email + "\">" + email + "</a></p>"
                + "<p><a href=\"tel:" + telefone.replaceAll("\\D", "") + "\">" + telefone + "</a></p>");
    }

    private MockResponse fichaTecnica(ServidorDespacho.Pedido p) {
        for (JsonElement carteira : s.dados.getAsJsonObject("carteira").asMap().values()) {
            for (JsonObject corrida : corridas(carteira.getAsJsonObject())) {
                if (corrida.get("id").getAsString().equals(p.param("solicitacao_id"))) {
                    return pagina(200, "Corrida " + corrida.get("id").getAsString(),
                            "<p>" + corrida.get("data_hora_solicitacao").getAsString() + "</p>"
                            + "<p>De: " + corrida.get("endereco_partida").getAsString() + " - " + corrida.get("bairro_partida").getAsString() + "</p>"
                            + "<p>Para: " + corrida.get("endereco_destino").getAsString() + " - " + corrida.get("bairro_destino").getAsString() + "</p>"
                            + "<p>Distância: " + corrida.get("estimativa_km").getAsString() + " km</p>"
                            + "<p>Valor: R$ " + corrida.get("valor_corrida").getAsString() + "</p>"
                            + "<p>Ganho: R$ " + corrida.get("valor_ganho_motorista").getAsString() + "</p>");
                }
            }
        }
        return pagina(404, "Corrida não encontrada", "");
    }

    /**
     * The Pix page for the driver whose JWT comes in Authorization: the Pix code of the top-up, or
     * the balance that can be withdrawn, then the link that closes the web view.
     */
    private MockResponse paginaPix(ServidorDespacho.Pedido p) {
        String autorizacao = p.cabecalho("Authorization");
        for (JsonElement elemento : s.dados.getAsJsonObject("carteira").asMap().values()) {
            JsonObject carteira = elemento.getAsJsonObject();
            if (carteira.has("jwt") && ("Bearer " + carteira.get("jwt").getAsString()).equals(autorizacao) && p.param("hash_app") != null) {
                if (p.caminho.startsWith("recarga")) {
                    return pagina(200, "Recarga via Pix", "<p>Pix copia e cola:</p><p>PIX-" + p.param("hash_app") + "</p>"
                            + "<a href=\"machine:recarga_pix_close\">Concluir</a>");
                }
                return pagina(200, "Saque via Pix", "<p>Disponível: R$ "
                        + soma(noPeriodo(operacoes(carteira), "data_hora", new LocalDate[]{LocalDate.MIN, hoje()}), "valor") + "</p>"
                        + "<a href=\"machine:saque_pix_close\">Concluir</a>");
            }
        }
        return pagina(401, "Acesso negado", "<p>Sessão inválida.</p>");
    }

    private static MockResponse pagina(int codigo, String titulo, String corpo) {
        return new MockResponse().setResponseCode(codigo)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><meta charset=\"utf-8\"><title>" + titulo + "</title></head><body><h1>"
                        + titulo + "</h1>" + corpo + "</body></html>");
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject carteira(String taxistaId) {
        JsonObject carteiras = s.dados.getAsJsonObject("carteira");
        return taxistaId == null || !carteiras.has(taxistaId) ? null : carteiras.getAsJsonObject(taxistaId);
    }

    /** The operations that count: the reversed ones left out. */
    private static List<JsonObject> operacoes(JsonObject carteira) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement operacao : carteira.getAsJsonArray("operacoes")) {
            if (!"1".equals(ServidorDespacho.texto(operacao.getAsJsonObject(), "estornado"))) {
                lista.add(operacao.getAsJsonObject());
            }
        }
        return lista;
    }

    private static List<JsonObject> corridas(JsonObject carteira) {
        List<JsonObject> lista = new ArrayList<>();
        carteira.getAsJsonArray("corridas").forEach(corrida -> lista.add(corrida.getAsJsonObject()));
        return lista;
    }

    private LocalDate hoje() {
        return LocalDate.now();
    }

    /**
     * Dates the seeded operations and rides from today: "dias" days from it, or the "dia" of the
     * month "mes" months from this one, at "hora".
     */
    static void datar(JsonObject dados) {
        LocalDate hoje = LocalDate.now();
        for (JsonElement carteira : dados.getAsJsonObject("carteira").asMap().values()) {
            for (String[] lista : new String[][]{{"operacoes", "data_hora"}, {"corridas", "data_hora_solicitacao"}}) {
                for (JsonElement elemento : carteira.getAsJsonObject().getAsJsonArray(lista[0])) {
                    JsonObject item = elemento.getAsJsonObject();
                    LocalDate dia = item.has("mes") ? YearMonth.from(hoje).plusMonths(item.get("mes").getAsInt()).atDay(item.get("dia").getAsInt())
                            : hoje.plusDays(item.get("dias").getAsInt());
                    item.addProperty(lista[1], dia + " " + item.get("hora").getAsString());
                }
            }
        }
    }

    /**
     * The dates data_inicial..data_final when they come, else those of the period's sigla (weeks
     * from Sunday; "this week" and "this month" end today); null for neither.
     */
    private LocalDate[] periodo(ServidorDespacho.Pedido p) {
        if (p.param("data_inicial") != null && p.param("data_final") != null) {
            return new LocalDate[]{LocalDate.parse(p.param("data_inicial")), LocalDate.parse(p.param("data_final"))};
        }
        LocalDate hoje = hoje();
        LocalDate domingo = hoje.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        switch (p.param("periodo") == null ? "" : p.param("periodo")) {
            case "H":
                return new LocalDate[]{hoje, hoje};
            case "S":
                return new LocalDate[]{domingo, hoje};
            case "A":
                return new LocalDate[]{domingo.minusDays(7), domingo.minusDays(1)};
            case "M":
                return new LocalDate[]{hoje.withDayOfMonth(1), hoje};
            case "O":
                YearMonth anterior = YearMonth.from(hoje).minusMonths(1);
                return new LocalDate[]{anterior.atDay(1), anterior.atEndOfMonth()};
            default:
                return null;
        }
    }

    /**
     * The items whose date falls in the period, newest first.
     */
    private static List<JsonObject> noPeriodo(List<JsonObject> itens, String campoData, LocalDate[] periodo) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject item : itens) {
            LocalDate dia = LocalDate.parse(item.get(campoData).getAsString().substring(0, 10));
            if (!dia.isBefore(periodo[0]) && !dia.isAfter(periodo[1])) {
                lista.add(item);
            }
        }
        lista.sort(Comparator.comparing((JsonObject item) -> item.get(campoData).getAsString()).reversed());
        return lista;
    }

    private static JsonArray janela(List<JsonObject> itens, ServidorDespacho.Pedido p) {
        int inicio = p.param("posicao_partida") == null ? 0 : Integer.parseInt(p.param("posicao_partida"));
        int qtd = p.param("qtd") == null ? itens.size() : Integer.parseInt(p.param("qtd"));
        JsonArray janela = new JsonArray();
        for (int i = inicio; i < itens.size() && i < inicio + qtd; i++) {
            janela.add(itens.get(i));
        }
        return janela;
    }

    private static JsonObject saldos(List<JsonObject> itens, String campoData, String campoValor, LocalDate[] periodo) {
        List<JsonObject> doPeriodo = noPeriodo(itens, campoData, periodo);
        JsonObject saldo = new JsonObject();
        saldo.addProperty("periodo_inicio", periodo[0].toString());
        saldo.addProperty("periodo_fim", periodo[1].toString());
        saldo.addProperty("saldo_anterior", soma(noPeriodo(itens, campoData, new LocalDate[]{LocalDate.MIN, periodo[0].minusDays(1)}), campoValor));
        saldo.addProperty("saldo_periodo", soma(doPeriodo, campoValor));
        saldo.addProperty("saldo", soma(noPeriodo(itens, campoData, new LocalDate[]{LocalDate.MIN, periodo[1]}), campoValor));
        saldo.addProperty("quantidade_lancamentos", doPeriodo.size());
        return saldo;
    }

    private static double soma(List<JsonObject> itens, String campoValor) {
        return arredondar(itens.stream().mapToDouble(item -> item.get(campoValor).getAsDouble()).sum());
    }

    private static double arredondar(double valor) {
        return Math.round(valor * 100) / 100.0;
    }
}
