package br.com.rensalio.taxi.drivermachine.util;

import android.app.DatePickerDialog;
import android.content.Context;

import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Datas do vencimento da CNH e seleção de data.
 */
public class DateUtil {

    private static Date hojeMaisAnos(int anos) {
        Calendar c = Calendar.getInstance();
        // Calendar.add moves a day missing in the target year to the month's last valid day.
        c.add(Calendar.YEAR, anos);
        return c.getTime();
    }

    /**
     * Vencimento mais antigo aceito: hoje menos os anos dados.
     */
    public static Date getDataCNHVencimentoMinimoPossivel(int anos) {
        // Keeps the current time of day, which is also true of the maximum.
        return hojeMaisAnos(-anos);
    }

    /**
     * Vencimento mais distante aceito: hoje mais os anos dados.
     */
    public static Date getDataCNHVencimentoMaximaPossivel(int anos) {
        return hojeMaisAnos(anos);
    }

    /**
     * Padrão de data do idioma do aparelho com ano de 4 dígitos (ex.: "dd/MM/yyyy").
     */
    public static String getFormatoDataLocalizada(Context ctx) {
        // The pattern follows the device locale, so the order of day and month can vary.
        return android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "ddMMyyyy");
    }

    /**
     * Seletor de data (tema 0 = padrão) entre min e max, aberto em inicial (ou hoje).
     */
    public static DatePickerDialog selectDate(Context ctx, Date inicial, Date min, Date max, int tema, ISimpleCallback<Date> callback) {
        Calendar c = Calendar.getInstance();
        // A null initial date opens the picker on today.
        if (inicial != null) c.setTime(inicial);
        DatePickerDialog dialog = new DatePickerDialog(ctx, tema, (view, ano, mes, dia) -> {
            Calendar escolhida = Calendar.getInstance();
            // Clearing first leaves the time at midnight, so the result carries only the chosen
            // day.
            escolhida.clear();
            // The picker's month is zero-based like Calendar's, so it is passed on unchanged.
            escolhida.set(ano, mes, dia);
            callback.callback(escolhida.getTime());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Either limit may be null, which leaves that side open.
        if (min != null) dialog.getDatePicker().setMinDate(min.getTime());
        if (max != null) dialog.getDatePicker().setMaxDate(max.getTime());
        return dialog;
    }
}
