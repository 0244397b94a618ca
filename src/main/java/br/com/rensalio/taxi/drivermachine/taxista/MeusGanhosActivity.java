package br.com.rensalio.taxi.drivermachine.taxista;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;

/**
 * PLACEHOLDER until the earnings screen (branch i9) is merged; drop at merge.
 */
public class MeusGanhosActivity extends BaseFragmentActivity {
}
