/*
 * Builds the driver's settings screen on top of the framework preference list. onCreate sets the
 * layout and header. onPostCreate then inflates the preferences, fills each list preference's
 * entries, values and summary, and attaches change listeners that check the choice, update the
 * summary and may play a sound or restart the main screen. Some entries are removed depending on
 * the Android version and the loaded driver setup. Changes to the floating options arrive in
 * onSharedPreferenceChanged, which starts an overlay-permission request and raises a flag;
 * onResume later reads that flag and unchecks both options if the permission is still missing.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.ControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.PacoteEnum;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;
import br.com.rensalio.taxi.drivermachine.widget.FloatingWidgetService;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ParametrizacaoActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Driver setup loaded in onPostCreate before the button and sound-pack lists are filled, since
     * both of those read it.
     */
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    /**
     * Set when onSharedPreferenceChanged starts an overlay-permission request and cleared by the
     * delayed check posted in onResume, so that check acts once per request.
     */
    private boolean requestingOverlayPermission = false;
    /**
     * Written by setListPreferenceDataMapa, which sets it to false when neither navigation app is
     * installed.
     */
    private boolean haNavegadores = true;
    /**
     * Created in onPostCreate, which runs before onResume posts to it.
     */
    private Handler handler;

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom layout must be set before configurarHeader looks up its header views.
        this.setContentView(R.layout.parametrizacao);
        configurarHeader();
    }

    private void configurarHeader(){

         // Oculta o botão de continuar e exibe o de voltar
         Button btnCont = findViewById(R.id.btnContinueHeader);
         btnCont.setVisibility(View.GONE);

         TextView txt = findViewById(R.id.txtHeader);
         txt.setText(R.string.personalizacoes);

         Button btnBack = findViewById(R.id.btnBackHeader);
         btnBack.setVisibility(View.VISIBLE);
         btnBack.setText(R.string.voltar);
         // Back only finishes this activity; list and checkbox preferences store their values as
         // they change.
         btnBack.setOnClickListener(view -> finish());
         btnBack.setAllCaps(false);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Preferences are inflated here, so every findPreference call below and in onResume
        // depends on this having run first.
        addPreferencesFromResource(R.xml.pref_general);
        handler = new Handler();

        // Loaded before any list is filled, because setListPreferenceDataBotao and
        // setListPreferenceDataPacoteSom read it.
        this.configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());

        final ListPreference listPreferenceMapa = (ListPreference) findPreference("pref_default_map_route");

        // Must run before the listeners below: it fills the entries and sets haNavegadores, which
        // both the click listener and the guard on the change listener read.
        this.setListPreferenceDataMapa(listPreferenceMapa);
        listPreferenceMapa.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The list dialog is already open when this listener runs, so it is cancelled
                // here. With no app a warning is shown. With a single entry there is nothing to
                // choose: for example, when only the value-2 app is installed, the list has one
                // entry and the dialog closes at once.
                if (!haNavegadores) {
                    Util.showMessageAviso(ParametrizacaoActivity.this, R.string.nenhumAppMapaInstalado);
                    listPreferenceMapa.getDialog().cancel();
                    return false;
                }
                if (listPreferenceMapa.getEntries().length == 1) {
                    listPreferenceMapa.getDialog().cancel();
                    return  false;
                }
                return true;
            }
        });


            // The change listener is attached only when at least one app was found; otherwise the
            // click listener closes the dialog before anything can be picked.
            if (haNavegadores) {
                listPreferenceMapa.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Values come from setListPreferenceDataMapa as "1" or "2"; returning
                        // false for anything else keeps the stored value unchanged.
                        int i = Integer.parseInt(((CharSequence) newValue).toString());
                        switch (i) {
                            case 1:
                                listPreferenceMapa.setSummary("Waze");
                                return true;
                            case 2:
                                listPreferenceMapa.setSummary("Google maps");
                                return true;
                        }
                        return false;
                    }
                });
            }
                final ListPreference listPreferenceBotao = (ListPreference) findPreference(PreferencesObj.PREF_TIPO_BOTAO_ACEITE);

                // The clickable/draggable choice is offered only from API 23 and when the setup
                // enables it; otherwise the entry is removed from categoryKey.
                if(Build.VERSION.SDK_INT >= 23 && this.configTaxistaObj.isUsarBotaoAceiteArrastavelReskin()) {
                    this.setListPreferenceDataBotao(listPreferenceBotao);

                    listPreferenceBotao.setOnPreferenceChangeListener(
                            new Preference.OnPreferenceChangeListener() {
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    // Returning true lets the list save the new value; any value
                                    // other than "0" or "1" is rejected.
                                    String i = ((CharSequence) newValue).toString();
                                    switch (i) {
                                        case "0":
                                            listPreferenceBotao.setSummary(getString(R.string.botao_clicavel));
                                            return true;
                                        case "1":
                                            listPreferenceBotao.setSummary(getString(R.string.botao_arrastavel));
                                            return true;
                                    }
                                    return false;
                                }
                            });
                } else {
                    PreferenceCategory mCategory = (PreferenceCategory) findPreference("categoryKey");
                    mCategory.removePreference(listPreferenceBotao);
                }

        // Both helpers need the inflated preferences and configTaxistaObj, so they run after those
        // are set up above.
        criarConfiguracaoPacoteSom();
        criarConfiguracaoTrocarTema();

        // Registered last, so the writes made while filling the lists above, such as resetting the
        // map route to "0", are not delivered to onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(ParametrizacaoActivity.this);
    }

    /**
     * Troca o tema do aplicativo
     */
    private void criarConfiguracaoTrocarTema() {

        ListPreference listPreference = (ListPreference) findPreference(PreferencesObj.PREF_TEMA);

        if(Build.VERSION.SDK_INT < 29){ //Não aplica em celulares com versão inferior ao android 10, deixadas as configurações de temas existentes
            PreferenceCategory mCategory = (PreferenceCategory) findPreference("categoryKey");
            mCategory.removePreference(listPreference);
            return;
        }

        setListPreferenceTema(listPreference);

        // Any value other than 16 or 32, including 0, shows the padrao_sistema summary.
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            String i = (String) newValue;

            switch (Integer.parseInt(i)) {
                case 16:
                    listPreference.setSummary(getString(R.string.claro));
                    break;
                case 32:
                    listPreference.setSummary(getString(R.string.escuro));
                    break;
                default:
                    listPreference.setSummary(getString(R.string.padrao_sistema));
                    break;
            }

            // After the summary changes, the main screen is started with flags that clear the
            // task, so the whole activity stack is replaced. Returning true lets the list store
            // the new value.
            CrashUtil.log("Abrindo a MainTaxistaActivity pela classe MessageController::criarConfiguracaoTrocarTema()");
            Intent intent = new Intent(this, MainTaxistaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

            return true;
        });

    }

    private void criarConfiguracaoPacoteSom() {
        final ListPreference listPreference = (ListPreference) findPreference(PreferencesObj.PREF_PACOTE_SOM);

        this.setListPreferenceDataPacoteSom(listPreference);
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // When fromChave does not recognise the key it returns null, and the change is
            // refused, leaving the stored pack as it was.
            PacoteEnum pacoteSelecionado = PacoteEnum.fromChave(String.valueOf(newValue));
            if(pacoteSelecionado == null) {
                return false;
            }

            listPreference.setSummary(pacoteSelecionado.getDescricao());

            // Plays a sample of the chosen pack right away.
            switch (pacoteSelecionado) {
                case PACOTE_NEW_PRESENCE:
                    SoundManager.playRawSound(ParametrizacaoActivity.this, R.raw.new_presence_new_order);
                    break;
                case PACOTE_LEGACY:
                    SoundManager.playRawSound(ParametrizacaoActivity.this, R.raw.passageirochamou);
                    break;
                case PACOTE_LEGACY_ALTERNATIVO:
                    SoundManager.playRawSound(ParametrizacaoActivity.this, R.raw.passageirochamou2);
                    break;
            }

            return true;
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        // These titles and summaries are set again on every resume from Util.getDynamicString.
        PreferenceCategory categoryRide = (PreferenceCategory) findPreference("categoryKeyRide");
        categoryRide.setTitle(Util.getDynamicString(this, R.string.alertaCorrida));

        CheckBoxPreference autoVolumeCheckBoxPref = (CheckBoxPreference) findPreference("pref_auto_volume");
        autoVolumeCheckBoxPref.setSummary(Util.getDynamicString(this, R.string.pref_description_auto_volume));

        CheckBoxPreference freqSoundCheckBoxPref = (CheckBoxPreference) findPreference("pref_freq_sound");
        freqSoundCheckBoxPref.setSummary(Util.getDynamicString(this, R.string.pref_description_freq_sound));

        CheckBoxPreference alertaPendenciasCheckBoxPref = (CheckBoxPreference) findPreference("pref_alerta_pendencias");
        alertaPendenciasCheckBoxPref.setSummary(Util.getDynamicString(this, R.string.pref_description_alerta_pendencias));

        final CheckBoxPreference mFloatingAlertCheckBoxPref = (CheckBoxPreference) findPreference("pref_floating_alert");
        final PreferenceCategory mCategory = (PreferenceCategory) findPreference("categoryKey");
        final ConfiguracaoTaxistaSetupObj conf = ConfiguracaoTaxistaSetupObj.carregar(this);

        // The floating-alert option is kept only when the setup shows the panic button. The null
        // checks cover a later resume, when the option has already been removed and findPreference
        // no longer finds it.
        if(!conf.getExibe_botao_panico() && mCategory != null && mFloatingAlertCheckBoxPref != null) {
            mCategory.removePreference(mFloatingAlertCheckBoxPref);
        }

        // The permission screen opened from onSharedPreferenceChanged returns here through
        // onResume. After 500 ms, if a request was pending and overlay permission is still
        // missing, both floating options are unchecked. That fires onSharedPreferenceChanged with
        // false, which stops the floating alert widget.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestingOverlayPermission) {
                    if (!ManagerUtil.hasSystemOverlayPermission(ParametrizacaoActivity.this)) {
                        Util.showMessageAviso(ParametrizacaoActivity.this, "Configuração não habilitada devido a falta de permissão para a sobreposição");
                        if(conf.getExibe_botao_panico() && mFloatingAlertCheckBoxPref != null) {
                            mFloatingAlertCheckBoxPref.setChecked(false);
                        }
                        CheckBoxPreference mFloatingWidgetCheckBoxPref = (CheckBoxPreference) findPreference("pref_floating_widget");
                        mFloatingWidgetCheckBoxPref.setChecked(false);
                    }
                    // Cleared whatever the outcome, so a later resume does not repeat the check.
                    requestingOverlayPermission = false;
                }
            }
        }, 500);
    }

    protected void setListPreferenceDataMapa(ListPreference lp) {
        // Entries are added in a fixed order, value "2" first and then "1". k counts them so the
        // arrays match the lists' size: with both apps installed k is 2, and with none it is 0 and
        // the list is empty.
        boolean wazeApp = Util.isWazeInstalled(this);
        boolean googleMaps = Util.isMapsInstalled(this);

        List<CharSequence> entries = new LinkedList<>();
        List<CharSequence> entryValues = new LinkedList<>();
        int k=0;

        if(googleMaps){
            entries.add("Google Maps");
            entryValues.add("2");
            k++;
        }

        if(wazeApp){
            entries.add("Waze");
            entryValues.add("1");
            k++;
        }

        CharSequence[] en = new CharSequence[k];
        CharSequence[] ev = new CharSequence[k];

        entries.toArray(en);
        entryValues.toArray(ev);

        lp.setEntries(en);
        lp.setEntryValues(ev);

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // With no app installed the flag is cleared, and control falls through to store "0" with
        // the summary "Nenhum".
        if(!wazeApp && !googleMaps){
            this.haNavegadores = false;

        } else {
            String defaultPreferenceRoute = defaultPref.getString("pref_default_map_route", null);
            // A stored "2", or a lone entry for that app, selects it. For example, a stored "1"
            // with only the value-2 app installed still lands here, because the list has a single
            // entry.
            if (("2".equals(defaultPreferenceRoute) || (entries.size() == 1 && googleMaps)) && Util.isMapsInstalled(this)) {
                lp.setDefaultValue("2");
                lp.setSummary("Google Maps");
                return;
            }
            if (("1".equals(defaultPreferenceRoute) || (entries.size() == 1 && wazeApp)) && Util.isWazeInstalled(this)) {
                lp.setDefaultValue("1");
                lp.setSummary("Waze");
                return;
            }
        }

        // Reached when no app is installed or the stored value matches no installed app, for
        // example a stored "0" with both apps present. The route is reset to "0" and committed
        // synchronously.
        SharedPreferences.Editor editor = defaultPref.edit();
        editor.putString("pref_default_map_route", "0");
        lp.setDefaultValue("0");
        lp.setSummary("Nenhum");
        editor.commit();
    }

    protected void setListPreferenceDataBotao(ListPreference lp) {
        CharSequence[] entries;
        CharSequence[] entryValues;

        entryValues = new CharSequence[]{ "0", "1" };
        entries = new CharSequence[] {
                this.getString(R.string.botao_clicavel),
                this.getString(R.string.botao_arrastavel)
        };

        lp.setEntries(entries);
        lp.setEntryValues(entryValues);

        // The summary follows the type that PreferencesObj returns for this setup; a type other
        // than "0" or "1" leaves the summary untouched.
        String tipo = PreferencesObj.getInstance(this).getTipoBotaoAceite(this.configTaxistaObj);
        switch (tipo){
            case "0":
                lp.setSummary(this.getString(R.string.botao_clicavel));
                break;
            case "1":
                lp.setSummary(this.getString(R.string.botao_arrastavel));
                break;
        }

    }

    protected void setListPreferenceTema(ListPreference lp) {
        CharSequence[] entries;
        int[] entryValues;

        // The values are kept as ints and turned into the strings the list needs. Arrays.toString
        // gives "[16, 32, 0]", splitting on the brackets gives "" and "16, 32, 0", and splitting
        // that second part on ", " yields "16", "32" and "0".
        entryValues = new int[]{ 16, 32, 0};
        entries = new CharSequence[] {
                this.getString(R.string.claro),
                this.getString(R.string.escuro),
                this.getString(R.string.padrao_sistema)
        };

        lp.setEntries(entries);
        String valuesArray = Arrays.toString(entryValues);
        String[] separatedValues = valuesArray.split("[\\[\\]]")[1].split(", ");
        lp.setEntryValues(separatedValues);

        int value = PreferencesObj.getInstance(this).getTema();
        // A stored 0 is written into the list so the padrao_sistema entry shows as selected; other
        // values are left as the list holds them.
        if(value == 0)
            lp.setValue(String.valueOf(0));

        switch (value){
            case 16:
                lp.setSummary(this.getString(R.string.claro));
                break;
            case 32:
                lp.setSummary(this.getString(R.string.escuro));
                break;
            default:
                lp.setSummary(this.getString(R.string.padrao_sistema));
                break;
        }
    }

    protected void setListPreferenceDataPacoteSom(ListPreference lp) {
        CharSequence[] entries;
        CharSequence[] entryValues;
        // The setup decides whether the newer pack is offered. In either branch an empty value
        // gets the first pack offered, while a saved choice is kept.
        if(this.configTaxistaObj.isExibirPacoteSomNewPresence()) {
            entryValues = new CharSequence[] {
                PacoteEnum.PACOTE_NEW_PRESENCE.getChave(),
                PacoteEnum.PACOTE_LEGACY.getChave(),
                PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave()
            };

            entries = new CharSequence[] {
                PacoteEnum.PACOTE_NEW_PRESENCE.getDescricao(),
                PacoteEnum.PACOTE_LEGACY.getDescricao(),
                PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getDescricao()
            };

            if(Util.ehVazio(lp.getValue())) {
                //Respeita a configuração caso exista
                lp.setValue(PacoteEnum.PACOTE_NEW_PRESENCE.getChave());
            }

        } else {
            entryValues = new CharSequence[] {
                    PacoteEnum.PACOTE_LEGACY.getChave(),
                    PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave()
            };

            entries = new CharSequence[] {
                    PacoteEnum.PACOTE_LEGACY.getDescricao(),
                    PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getDescricao()
            };

            if(Util.ehVazio(lp.getValue())) {
                //Respeita a configuração caso exista
                lp.setValue(PacoteEnum.PACOTE_LEGACY.getChave());
            }
        }

        lp.setEntries(entries);
        lp.setEntryValues(entryValues);

        // The summary is read back from PreferencesObj rather than from the list's own value.
        String chavePacoteAtual = PreferencesObj.getInstance(this).getPacoteSom();
        PacoteEnum pacoteEnumAtual = PacoteEnum.fromChave(chavePacoteAtual);
        lp.setSummary(pacoteEnumAtual.getDescricao());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two floating options are handled. Enabling either one without overlay
        // permission raises requestingOverlayPermission and opens the permission request, and
        // onResume checks the result on return.
        if("pref_floating_alert".equals(key)){
            if(sharedPreferences.getBoolean(key,true) && !ManagerUtil.hasSystemOverlayPermission(ParametrizacaoActivity.this)){
            	this.requestingOverlayPermission = true;
                ManagerUtil.checkSystemOverlayPermission(ParametrizacaoActivity.this, "Na tela a seguir, habilite a opção \"Permitir sobreposição a outros apps\" para habilitar o ícone flutuante fora do aplicativo", null);
            } else if(!sharedPreferences.getBoolean(key,true)) {
                FloatingWidgetService.FloatingWidget floatingWidget = FloatingWidgetService.getInstanceFromId(ControllerActivity.FLOATING_ALERT_WIDGET_ID);
                if(floatingWidget != null) {
                    floatingWidget.doStop();
                }
            }
        } else if("pref_floating_widget".equals(key)) {
            if(sharedPreferences.getBoolean(key,true) && !ManagerUtil.hasSystemOverlayPermission(ParametrizacaoActivity.this)){
                this.requestingOverlayPermission = true;
                ManagerUtil.checkSystemOverlayPermission(ParametrizacaoActivity.this, "Na tela a seguir, habilite a opção \"Permitir sobreposição a outros apps\" para habilitar o botão de pânico", null);
            }
        }
    }
}
