/*
 * Builds the account flow in Compose: AccountRoot collects the view model's state and picks one
 * page from signedIn, verificationPending and two remembered ints, subpage and tab. The pages are
 * sign-in, the e-mail code, the account page, the host's own screens and the tabbed content, with
 * the device-transfer dialog drawn over any of them. Form fields are remembered text holders. The
 * small top-level functions and objects near the end write to these holders, often filtering the
 * input by trimming, keeping digits or capping the length. Actions go to AccountViewModel, and two
 * effects pass a prepared lease to VpnController and a tapped support notification to the support
 * tab.
 */
package com.syrelix.vpn.account

import android.net.VpnService
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrelix.vpn.R
import com.syrelix.vpn.vpn.VpnController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import r0.Z_2
import r0.b0_2
import r0.m_2
import scroll.ScopeHandle

/**
 * Every lambda_N used below is reached through this alias, always invoked with the current
 * composer and a changed value of 0.
 */
private typealias Singletons = `ComposableSingletons$AccountRootKt`

/** The receiver lambda_7 (Brand and its spacer) is composed in. */
private object BrandScope : T.y_2

/**
 * The cast is unchecked because function type arguments are erased, so it cannot fail here; the
 * thunk runs unchanged when the button invokes it.
 */
@Suppress("UNCHECKED_CAST")
private fun action(thunk: Function0<*>): () -> Unit = thunk as () -> Unit

/**
 * Erasure applies here as well: the cast itself never fails, and the String is only checked once
 * the field calls the thunk.
 */
@Suppress("UNCHECKED_CAST")
private fun setter(thunk: Function1<*, *>): (String) -> Unit = thunk as (String) -> Unit

/**
 * Each call site remembers its own state, so two calls give two independent fields, each starting
 * as an empty string.
 */
@Composable
private fun text() = remember { mutableStateOf("") }

/**
 * The account's screens: sign-in (with sign-up and recovery), the e-mail code, then the tabs
 * (home, plans, support) and the account page; the device-transfer dialog over any of them.
 */
@Composable
fun AccountRoot(model: AccountViewModel, client: @Composable (onClose: () -> Unit) -> Unit = {}) {
    // The State object is kept, not just its value, because AccountTabContent receives it whole
    // and reads .value itself.
    val state = model.state.collectAsState()
    // Index into tabs(): 0, 1 or 2, the order that AccountTabContent's when branches also follow.
    val tab = remember { mutableIntStateOf(0) }
    // 0 shows the tabs, 3 the account page and 4 the client screens; every other value falls
    // through to the tabs.
    val subpage = remember { mutableIntStateOf(0) }
    // Held outside the key block, so the transfer dialog keeps what was typed while the page
    // behind it changes.
    val replacementPassword = text()
    val account = state.value
    val context = LocalContext.current
    // A lease the view model prepared goes to the tunnel once the VPN permission is held (the host
    // activity asks for it otherwise, and the lease stays prepared until then).
    val prepared = model.preparedServer.collectAsState().value
    // Keyed on the lease, so it runs again only when a different value is prepared.
    // VpnService.prepare returns null once the user has granted VPN permission.
    LaunchedEffect(prepared) {
        if (prepared != null && VpnService.prepare(context) == null) {
            VpnController.connect(context, prepared)
            model.consumePrepared()
        }
    }
    // A tapped support notification opens its ticket on the support tab (once no task is running,
    // since a task started while busy is dropped).
    val supportTicket = model.supportTarget.collectAsState().value
    // busy is one of the keys, so a target that arrives during a task is picked up when busy turns
    // false. Clearing supportTarget first means the rerun this causes finds null and does nothing.
    LaunchedEffect(supportTicket, account.signedIn, account.busy) {
        if (supportTicket != null && account.signedIn && !account.busy) {
            tab.intValue = 2
            subpage.intValue = 0
            model.supportTarget.value = null
            model.openTicket(supportTicket)
            model.markTicketRead(supportTicket)
        }
    }
    // Each page and tab keeps its own remembered fields (the groups the Compose compiler gives each branch).
    Column { key(account.signedIn, account.verificationPending, subpage.intValue, tab.intValue) {
        // The branches are checked in order, so a pending code wins over plain sign-in, and
        // subpages 3 and 4 win over the tabs.
        when {
            !account.signedIn && account.verificationPending -> VerifyEmail(model)
            // Signed out with no code pending.
            !account.signedIn -> AccountRootComposeLambda(model, account, 0, 0).invoke(currentComposer, 0)
            // The trailing lambda is onSettings, which moves to subpage 4, the client screens.
            subpage.intValue == 3 -> AccountPage(model, account, action(AccountRootFactory(6, subpage as Z_2))) { subpage.intValue = 4 }
            // The app's own screens (servers, import, settings), closed back to the account page.
            subpage.intValue == 4 -> client(action(AccountRootFactory(5, subpage as Z_2)))
            else -> {
                // Zero padding. The tab bar follows the content in the same Column, so it sits
                // below it.
                AccountTabContent(PaddingValues(0.dp), model, state, tab, subpage)
                AccountTabBar(tabs(), tab)
            }
        }
    } }
    // This sits outside the key block, so the dialog shows over whichever branch is current for as
    // long as deviceReplacement is true.
    if (account.deviceReplacement) {
        AlertDialog(
            onDismissRequest = CancelDeviceReplacement(model),
            confirmButton = { ReplaceDeviceButton(model, replacementPassword, state) },
            dismissButton = { TextButton(CancelDeviceReplacement(model)) { Singletons.lambda_2(this, currentComposer, 0) } },
            title = { Singletons.lambda_3(currentComposer, 0) },
            text = {
                Column {
                    Singletons.lambda_4(currentComposer, 0)
                    // The raw value is kept, because the transfer setter writes the text without
                    // trimming it.
                    OutlinedTextField(
                        replacementPassword.value,
                        setter(AccountRootStringAction(replacementPassword as b0_2, 0)),
                        label = { Text("رمز عبور") },
                        singleLine = true,
                    )
                }
            },
        )
    }
}

/**
 * The list order gives the indices shared with the tab bar and AccountTabContent: the first entry
 * is 0 and the last is 2.
 */
private fun tabs(): List<Pair<String, ImageVector>> =
    listOf("خانه" to S2.d7.a(), "اشتراک" to S2.K7.a(), "پشتیبانی" to S2.O7.a())

/** Sign-in, with the sign-up and recovery forms in its place (mode 0, 1, 2). */
@Composable
fun SignIn(model: AccountViewModel, state: AccountState) {
    // Mode 0 is sign-in, 1 sign-up and 2 recovery. The cast lets the mode-switching helpers that
    // take Z_2 accept this state.
    val mode = remember { mutableIntStateOf(0) } as Z_2
    // One email holder serves every mode, so switching modes keeps the address that was typed.
    val email = text() as b0_2
    val password = text() as b0_2
    val confirm = text() as b0_2
    val code = text() as b0_2
    // A single visibility flag shared by the password field of every mode, so it carries over when
    // the mode changes.
    val visible = remember { mutableStateOf(false) }
    Column(Modifier.padding(18.dp)) {
        Singletons.lambda_7(BrandScope, currentComposer, 0)
        // The error line is drawn above the info line, and both can show at once.
        state.error?.let { Notice(it, true) }
        state.info?.let { Notice(it, false) }
        OutlinedTextField(
            email.value as String, setter(AccountRootStringAction(email, 3)),
            label = { Singletons.lambda_11(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        // The else branch covers mode 0 and any other value.
        when (mode.intValue) {
            1 -> {
                PasswordField(password, "رمز عبور", 4, visible)
                OutlinedTextField(
                    confirm.value as String, setter(AccountRootStringAction(confirm, 5)),
                    label = { Singletons.lambda_12(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                // This is gated only on busy; the fields are not checked here, unlike the recovery
                // submit.
                Button(action(AccountPlansSupplier(model, email, password, confirm, code)), enabled = !state.busy) { Text("ساخت حساب") }
                TextButton(action(AccountRootSupplier(mode, email, password, confirm, 1))) { Text("حساب دارم؛ ورود") }
            }
            2 -> {
                // The button that sends the recovery mail comes before the code and new-password
                // fields.
                Button(action(AccountViewModelSupplier(model, email, 2)), enabled = !state.busy) {
                    Singletons.lambda_13(this, currentComposer, 0)
                }
                OutlinedTextField(
                    code.value as String, setter(AccountRootStringAction(code, 6)),
                    label = { Singletons.lambda_14(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                PasswordField(password, "رمز عبور تازه", 4, visible)
                // Submit needs a non-blank code and password; the email is not part of this
                // request.
                Button(
                    onClick = { model.reset(code.value as String, password.value as String) },
                    enabled = !state.busy && (code.value as String).isNotBlank() && (password.value as String).isNotBlank(),
                ) { Text("ثبت رمز تازه") }
                TextButton(action(AccountRootFactory(4, mode))) { Text("بازگشت به ورود") }
            }
            else -> {
                PasswordField(password, "رمز عبور", 4, visible)
                // login gets the email as held, which the email setter has already trimmed.
                Button(onClick = { model.login(email.value as String, password.value as String) }, enabled = !state.busy) { Text("ورود") }
                TextButton(action(AccountRootSupplier(mode, email, password, confirm, 0))) { Text("ساخت حساب تازه") }
                TextButton(action(AccountRootFactory(3, mode))) { Text("فراموشی رمز") }
            }
        }
    }
}

/** A password field with its show/hide toggle; [selector] picks its AccountRootStringAction setter. */
@Composable
private fun PasswordField(holder: b0_2, label: String, selector: Int, visible: MutableState<Boolean>) {
    // The trailing icon writes the shared visible flag, so the toggle lives outside this field.
    OutlinedTextField(
        holder.value as String, setter(AccountRootStringAction(holder, selector)),
        label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        trailingIcon = { SignInPasswordToggle(visible, currentComposer, 0) },
    )
}

/** The five-digit code mailed after sign-up, and its resend. */
@Composable
fun VerifyEmail(model: AccountViewModel) {
    // This page collects the view model's state itself instead of taking it from AccountRoot.
    val state = model.state.collectAsState().value
    val code = text() as b0_2
    Column(Modifier.padding(18.dp)) {
        Singletons.lambda_7(BrandScope, currentComposer, 0)
        state.error?.let { Notice(it, true) }
        state.info?.let { Notice(it, false) }
        // Selector 7 picks this field's setter out of AccountRootStringAction.
        OutlinedTextField(
            code.value as String, setter(AccountRootStringAction(code, 7)),
            label = { Singletons.lambda_8(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
        )
        // Enabled only at exactly five characters: "1234" leaves it disabled and "12345" enables
        // it. The digits setter's limit of 5 matches this check.
        Button(action(AccountViewModelSupplier(model, code, 1)), enabled = !state.busy && (code.value as String).length == 5) {
            Singletons.lambda_9(this, currentComposer, 0)
        }
        // Resend is only offered while no task runs.
        TextButton(onClick = { model.resend() }, enabled = !state.busy) { Singletons.lambda_10(this, currentComposer, 0) }
    }
}

/** The account page: back, refresh, the app's settings, the summary and servers, sign-out. */
@Composable
fun AccountPage(model: AccountViewModel, state: AccountState, onBack: () -> Unit, onSettings: () -> Unit = {}) {
    // onSettings defaults to a no-op, so the settings icon does nothing unless a caller passes an
    // action.
    Column(Modifier.padding(14.dp)) {
        Row {
            IconButton(onBack) { Singletons.lambda_5(currentComposer, 0) }
            RefreshButton(model)
            IconButton(onSettings) { Icon(Icons.Rounded.Settings, "تنظیمات") }
        }
        state.error?.let { Notice(it, true) }
        state.info?.let { Notice(it, false) }
        // Dashboard emits the summary and then one card per server into this Column.
        Dashboard(model, state)
        LogoutButton(model)
    }
}

/** The account summary and the servers it may use. */
@Composable
fun Dashboard(model: AccountViewModel, state: AccountState) {
    AccountSummary(state)
    // The tunnel's state comes from VpnController, not from the account state, so this recomposes
    // on connection changes alone.
    val connection = VpnController.state.collectAsState().value
    // The node of the running lease, from its server's extra.
    val current = connection.server?.extra?.let { runCatching { JSONObject(it).optString("node_id") }.getOrNull() }
    state.servers.forEach { node ->
        val connected = connection.isActive && current == node.optString("id")
        // The click action captures this row's connected flag as it was at composition time.
        NodeRow(node, action(DashboardSupplier(connected, model, node, 0)))
    }
}

/** A server of the account page: its name and exit country. */
@Composable
fun NodeRow(node: JSONObject, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // optString gives "" for an absent key, so ifBlank falls back to "country" when
        // exit_country is missing or blank.
        LabelValue(node.optString("name"), countryName(node.optString("exit_country").ifBlank { node.optString("country") }), Modifier.padding(12.dp))
    }
}

/** A label and its value on one line. */
@Composable
fun LabelValue(label: String, value: String, modifier: Modifier) {
    Row(modifier.fillMaxWidth()) {
        // The weighted label takes the remaining width, which pushes the value to the row's end at
        // its natural width.
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Bold)
    }
}

/** Reloads the account; off while a request runs, since the view model would drop it. */
@Composable
fun RefreshButton(model: AccountViewModel) {
    // The enabled check reads the state inside this composable, so only the button recomposes when
    // busy changes.
    IconButton(RefreshAccountAction(model), enabled = !model.state.collectAsState().value.busy) { Singletons.lambda_15(currentComposer, 0) }
}

@Composable
fun LogoutButton(model: AccountViewModel) {
    val busy = model.state.collectAsState().value.busy
    // Sign-out is disabled while a task runs.
    Button(onClick = { model.logout() }, enabled = !busy, modifier = Modifier.fillMaxWidth().padding(top = 14.dp)) {
        Singletons.lambda_6(this, currentComposer, 0)
    }
}

/** The brand mark and name. */
@Composable
fun Brand(composer: m_2?, changed: Int) {
    Row {
        // A 44 dp logo, with the name 12 dp after it in the title style.
        Image(painterResource(R.drawable.syrelix_brand_logo), "نشان منفذ", Modifier.size(44.dp))
        Text("منفذ", Modifier.padding(start = 12.dp), fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
    }
}

/** A message line: an error in the error colour, else information in the primary colour. */
@Composable
fun Notice(text: String, error: Boolean) {
    Text(
        text,
        Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp),
        color = if (error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Plans and orders: choose a plan, confirm replacing the current one, pay card to card, declare it paid. */
@Composable
fun Plans(model: AccountViewModel, state: AccountState) {
    // The selected plan, or null while the list shows. Like the two flags below it, it is cast to
    // b0_2 for the helpers.
    val selected = remember { mutableStateOf<JSONObject?>(null) } as b0_2
    val replace = remember { mutableStateOf(false) } as b0_2
    val acknowledged = remember { mutableStateOf(false) } as b0_2
    val card = text() as b0_2
    val holder = text() as b0_2
    // Read once per composition. The dialog check below uses this same snapshot.
    val plan = selected.value as JSONObject?
    // Once its payment is prepared, the choice is done: the plans show again after it is declared.
    LaunchedEffect(state.payment) { if (state.payment != null) selected.value = null }
    Column(Modifier.padding(14.dp)) {
        Row {
            Singletons.lambda_16(this, currentComposer, 0)
            RefreshButton(model)
        }
        val payment = state.payment
        // A prepared payment hides both the plan list and the form until it is declared.
        when {
            payment != null -> {
                LabelValue("کارت مقصد", payment.optString("card_destination"), Modifier)
                // A missing display object gives null here, and orEmpty turns it into "".
                LabelValue("مبلغ", payment.optJSONObject("display")?.optString("primary").orEmpty(), Modifier)
                Button(action(SupportSupplier(model, payment, 1)), enabled = !state.busy) { Singletons.lambda_22(this, currentComposer, 0) }
            }
            // Each card is enabled only while idle. Its action sets the selection and decides
            // whether the replacement dialog opens.
            plan == null -> state.plans.forEach { item ->
                SubscriptionPlanCard(item, !state.busy, action(AccountPlansSupplier(state, item, selected, replace, acknowledged, 2)))
            }
            else -> {
                Text(planName(plan.optString("code")), fontWeight = FontWeight.Black)
                OutlinedTextField(
                    card.value as String, setter(AccountRootStringAction(card, 8)),
                    label = { Singletons.lambda_23(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                // The holder name is written as typed; preparePayment trims it when it is sent.
                OutlinedTextField(
                    holder.value as String, { holder.value = it },
                    label = { Singletons.lambda_24(currentComposer, 0) }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                // Needs exactly 16 card characters, which the digits setter's cap of 16 also
                // bounds, and a non-blank holder. For example, 15 digits leaves the button
                // disabled.
                Button(
                    action(AccountPlansSupplier(model, plan, card, holder, acknowledged, 0)),
                    enabled = !state.busy && (card.value as String).length == 16 && (holder.value as String).isNotBlank(),
                ) { Singletons.lambda_25(this, currentComposer, 0) }
                TextButton(action(AccountActionSupplier(0, selected))) { Singletons.lambda_26(this, currentComposer, 0) }
            }
        }
        // The order history is listed under all three branches.
        state.orders.forEach { order ->
            LabelValue(
                planName(order.optString("plan_code")),
                orderStatus(order.optString("status")),
                Modifier.padding(vertical = 4.dp),
            )
        }
    }
    // replace holds an untyped value, so it is compared to true; false or null keeps the dialog
    // hidden. The confirm button clears replace and sets acknowledged, leaving the plan selected
    // so the form appears.
    if (plan != null && replace.value == true) {
        AlertDialog(
            onDismissRequest = action(AccountActionSupplier(0, selected)),
            confirmButton = {
                TextButton({ `AccountRootKt$Plans$2`.acknowledgeReplacement(replace, acknowledged, selected) }) { Singletons.lambda_18(this, currentComposer, 0) }
            },
            dismissButton = { TextButton(action(AccountActionSupplier(0, selected))) { Singletons.lambda_19(this, currentComposer, 0) } },
            title = { Singletons.lambda_20(currentComposer, 0) },
            text = { Singletons.lambda_21(currentComposer, 0) },
        )
    }
}

/** Support: the header card, then the tickets or the open thread with the message form. */
@Composable
fun Support(model: AccountViewModel, state: AccountState) {
    // Subject and message are remembered here and handed to SupportCardContent, which edits them.
    val subject = text()
    val message = text()
    Card(Modifier.fillMaxWidth().padding(14.dp)) {
        Column(Modifier.padding(16.dp)) {
            Singletons.lambda_27(this, currentComposer, 0)
            // SupportCardContent returns a function, which is applied to this Column's scope to
            // emit the card's middle.
            SupportCardContent(state, model, subject, message)(this)
            // Never a password, a one-time code or a bank code in a message.
            Singletons.lambda_31(currentComposer, 0)
            // Offered only while a ticket thread is open, and disabled while busy.
            if (state.activeTicket != null) {
                TextButton(action(AccountActionSupplier(5, model)), enabled = !state.busy) { Singletons.lambda_33(this, currentComposer, 0) }
            }
        }
    }
}

// Compiled-form restart functions (the Java lambdas call them by these names).

@JvmName("signInRestart")
internal fun signInRestart(model: AccountViewModel, state: AccountState, changed: Int, composer: m_2?, force: Int): Any {
    // Each restart function calls its screen with the screen's own arguments and returns Unit.
    SignIn(model, state)
    return Unit
}

@JvmName("plansRestart")
internal fun plansRestart(model: AccountViewModel, state: AccountState, changed: Int, composer: m_2?, force: Int): Any {
    Plans(model, state)
    return Unit
}

@JvmName("supportRestart")
internal fun supportRestart(model: AccountViewModel, state: AccountState, changed: Int, composer: m_2?, force: Int): Any {
    Support(model, state)
    return Unit
}

@JvmName("dashboardRestart")
internal fun dashboardRestart(model: AccountViewModel, state: AccountState, changed: Int, composer: m_2?, force: Int): Any {
    Dashboard(model, state)
    return Unit
}

@JvmName("accountRootRestart")
internal fun accountRootRestart(model: AccountViewModel, changed: Int, composer: m_2?, force: Int): Any {
    // Uses the default client, so subpage 4 shows nothing when reached through this path.
    AccountRoot(model)
    return Unit
}

@JvmName("verifyEmailRestart")
internal fun verifyEmailRestart(model: AccountViewModel, changed: Int, composer: m_2?, force: Int): Any {
    VerifyEmail(model)
    return Unit
}

@JvmName("refreshButtonRestart")
internal fun refreshButtonRestart(model: AccountViewModel, changed: Int, composer: m_2?, force: Int): Any {
    RefreshButton(model)
    return Unit
}

@JvmName("logoutButtonRestart")
internal fun logoutButtonRestart(model: AccountViewModel, changed: Int, composer: m_2?, force: Int): Any {
    LogoutButton(model)
    return Unit
}

@JvmName("transferCancelRestart")
internal fun transferCancelRestart(model: AccountViewModel, changed: Int, composer: m_2?, force: Int): Any {
    // Recomposes only the transfer dialog's cancel button.
    TextButton(CancelDeviceReplacement(model)) { Singletons.lambda_2(this, currentComposer, 0) }
    return Unit
}

@JvmName("brandRestart")
internal fun brandRestart(changed: Int, composer: m_2?, force: Int): Any {
    Brand(composer, changed)
    return Unit
}

@JvmName("noticeRestart")
internal fun noticeRestart(text: String, error: Boolean, changed: Int, composer: m_2?, force: Int): Any {
    Notice(text, error)
    return Unit
}

@JvmName("accountPageRestart")
internal fun accountPageRestart(model: AccountViewModel, state: AccountState, onBack: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    // Passes no onSettings, so the default no-op applies.
    AccountPage(model, state, onBack)
    return Unit
}

@JvmName("labelValueRestart")
internal fun labelValueRestart(label: String, value: String, modifier: D0.o_2, changed: Int, composer: m_2?, force: Int): Any {
    LabelValue(label, value, modifier)
    return Unit
}

@JvmName("nodeRowRestart")
internal fun nodeRowRestart(node: JSONObject, onClick: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    NodeRow(node, onClick)
    return Unit
}

// Plain lambdas of the screens in compiled form.

/** Sign-in's mode: 0 sign-in, 1 sign-up, 2 recovery. */
@JvmName("showSignUp") internal fun showSignUp(mode: Z_2): Any { mode.intValue = 1; return Unit }
/**
 * Mode 2 shows the recovery form.
 */
@JvmName("showRecovery") internal fun showRecovery(mode: Z_2): Any { mode.intValue = 2; return Unit }
@JvmName("showSignIn") internal fun showSignIn(mode: Z_2): Any { mode.intValue = 0; return Unit }
/**
 * Subpage 3 is the account page; setting it to 0 returns to the tabs.
 */
@JvmName("openAccountPage") internal fun openAccountPage(subpage: Z_2): Any { subpage.intValue = 3; return Unit }
@JvmName("closeAccountPage") internal fun closeAccountPage(subpage: Z_2): Any { subpage.intValue = 0; return Unit }

/** Switches sign-in to sign-up (q) or back (s); the typed passwords do not carry over. */
@JvmName("toSignUp") internal fun toSignUp(mode: Z_2, email: b0_2, password: b0_2, confirm: b0_2): Any {
    // The email is left alone, and both passwords are cleared so the new form starts empty.
    mode.intValue = 1
    password.value = ""
    confirm.value = ""
    return Unit
}

/**
 * The same as toSignUp but back to mode 0, again keeping the email.
 */
@JvmName("toSignIn") internal fun toSignIn(mode: Z_2, email: b0_2, password: b0_2, confirm: b0_2): Any {
    mode.intValue = 0
    password.value = ""
    confirm.value = ""
    return Unit
}

/**
 * The code is sent exactly as held.
 */
@JvmName("verifyCode") internal fun verifyCode(model: AccountViewModel, code: b0_2): Any { model.verify(code.value as String); return Unit }
@JvmName("sendRecovery") internal fun sendRecovery(model: AccountViewModel, email: b0_2): Any { model.forgot(email.value as String); return Unit }
/**
 * The password is read before it is cleared, so the model gets the typed text and a reopened
 * dialog starts empty.
 */
@JvmName("replaceDevice") internal fun replaceDevice(model: AccountViewModel, password: b0_2): Any {
    model.replaceDevice(password.value as String)
    password.value = ""
    return Unit
}

/** Sign-up: register, then the code field takes over (its last value is cleared). */
@JvmName("signUp") internal fun signUp(model: AccountViewModel, email: b0_2, password: b0_2, confirm: b0_2, code: b0_2): Any {
    // register receives the three values as typed, and only afterwards is code emptied.
    model.register(email.value as String, password.value as String, confirm.value as String)
    code.value = ""
    return Unit
}

/** A plan's button: choose it; with a current subscription the replacement must be confirmed first. */
@JvmName("choosePlan") internal fun choosePlan(state: AccountState, plan: JSONObject, selected: b0_2, replace: b0_2, acknowledged: b0_2): Any {
    // acknowledged is reset on every choice, so an earlier confirmation never carries over to
    // another plan.
    selected.value = plan
    acknowledged.value = false
    // The dialog is needed only when me holds an entitlement object: a null me or a missing
    // entitlement gives false and goes straight to the form.
    replace.value = state.me?.optJSONObject("entitlement") != null
    return Unit
}

/**
 * This only hides the dialog; acknowledged and the selection are unchanged.
 */
@JvmName("confirmReplacement") internal fun confirmReplacement(replace: b0_2): Any { replace.value = false; return Unit }
@JvmName("clearText") internal fun clearText(holder: b0_2): Any { holder.value = ""; return Unit }

/**
 * Email and recovery code are trimmed, but passwords keep every character, spaces included.
 */
@JvmName("setEmail") internal fun setEmail(holder: b0_2, text: String): Any { holder.value = text.trim(); return Unit }
@JvmName("setPassword") internal fun setPassword(holder: b0_2, text: String): Any { holder.value = text; return Unit }
@JvmName("setConfirmation") internal fun setConfirmation(holder: b0_2, text: String): Any { holder.value = text; return Unit }
@JvmName("setRecoveryCode") internal fun setRecoveryCode(holder: b0_2, text: String): Any { holder.value = text.trim(); return Unit }
/**
 * The limits of 5 and 16 match the length checks that enable the verify and payment buttons.
 */
@JvmName("setVerificationCode") internal fun setVerificationCode(holder: b0_2, text: String): Any { holder.value = asciiDigits(text, 5); return Unit }
@JvmName("setCardNumber") internal fun setCardNumber(holder: b0_2, text: String): Any { holder.value = asciiDigits(text, 16); return Unit }

/** Brings the email, password or confirmation field into view once it is focused. */
@JvmName("bringEmail") internal fun bringEmail(scope: CoroutineScope, mode: Z_2, requester: c0.b_2, focus: I0.t_2): Any =
    scope.launch(block = EmailBringEffect(requester as ScopeHandle))
@JvmName("bringPassword") internal fun bringPassword(scope: CoroutineScope, mode: Z_2, requester: c0.b_2, focus: I0.t_2): Any =
    scope.launch(block = PasswordBringEffect(requester as ScopeHandle))
@JvmName("bringConfirmation") internal fun bringConfirmation(scope: CoroutineScope, mode: Z_2, requester: c0.b_2, focus: I0.t_2): Any =
    scope.launch(block = ConfirmBringEffect(requester as ScopeHandle))

/** Declares the prepared payment paid (Q); asks for a server (A). */
@JvmName("declarePaid") internal fun declarePaid(model: AccountViewModel, payment: JSONObject): Any {
    // optString gives "" when the payment has no order_id.
    model.declarePayment(payment.optString("order_id"))
    return Unit
}

@JvmName("requestNode") internal fun requestNode(model: AccountViewModel, node: JSONObject): Any { model.requestConnection(node); return Unit }

/** Keyboard actions of the forms: on to the next field (G), or done, closing the keyboard (g). */
@JvmName("focusNext") internal fun focusNext(focus: I0.q_2, scope: f0.P_2): Any { focus.moveFocus(I0.q_2.NEXT); return Unit }
@JvmName("focusDone") internal fun focusDone(focus: I0.q_2, scope: f0.P_2): Any { focus.clearFocus(false); return Unit }

/** A field whose edit clears the value that depended on it: as typed (P) or trimmed (u). */
@JvmName("setClearing") internal fun setClearing(holder: b0_2, dependent: b0_2, text: String): Any {
    // dependent is cleared on every edit, even one that leaves text unchanged.
    holder.value = text
    dependent.value = ""
    return Unit
}

@JvmName("setTrimmedClearing") internal fun setTrimmedClearing(holder: b0_2, dependent: b0_2, text: String): Any {
    // Like setClearing, but the stored text is trimmed first.
    holder.value = text.trim()
    dependent.value = ""
    return Unit
}

/** AccountRoot's home callbacks (AccountTabContent): the account page, the plans tab. */
internal object `AccountRootKt$AccountRoot$15` {
    /**
     * The account page is subpage 3 and the plans tab is index 1, the same values that
     * AccountTabContent's home callbacks set.
     */
    @JvmStatic fun showAccountPage(subpage: Z_2): Any { subpage.intValue = 3; return Unit }
    @JvmStatic fun showPlansTab(tab: Z_2): Any { tab.intValue = 1; return Unit }
}

/** AccountRoot's transfer button (ReplaceDeviceButton). */
internal object `AccountRootKt$AccountRoot$5` {
    /**
     * Delegates to replaceDevice, so the password is cleared after it is sent.
     */
    @JvmStatic fun transfer(model: AccountViewModel, password: b0_2): Any = replaceDevice(model, password)
}

/** The transfer dialog's password field. */
internal object `AccountRootKt$AccountRoot$7` {
    /**
     * The transfer password is stored untrimmed.
     */
    @JvmStatic fun setTransferPassword(password: b0_2, text: String): Any { password.value = text; return Unit }
}

/** The password toggle of sign-in. */
internal object `AccountRootKt$SignIn$2$14` {
    /**
     * Null or false becomes true, and true becomes false.
     */
    @JvmStatic fun togglePasswordVisible(visible: b0_2): Any { visible.value = visible.value != true; return Unit }
}

/** "Back to plans". */
internal object `AccountRootKt$Plans$3` {
    /**
     * Clearing the selection brings the plan list back.
     */
    @JvmStatic fun backToPlans(selected: b0_2): Any { selected.value = null; return Unit }
}

/** The replacement warning's "Got it, continue". */
internal object `AccountRootKt$Plans$2` {
    /**
     * The selection is left untouched, so the payment form shows, and the true acknowledged flag
     * is later passed to purchase.
     */
    @JvmStatic fun acknowledgeReplacement(replace: b0_2, acknowledged: b0_2, selected: b0_2): Any {
        replace.value = false
        acknowledged.value = true
        return Unit
    }
}

/** "Continue and show destination card": prepares the payment of [plan]. */
internal object `AccountRootKt$Plans$4$1` {
    @JvmStatic fun preparePayment(model: AccountViewModel, plan: JSONObject, card: b0_2, holder: b0_2, acknowledged: b0_2): Any {
        // The card is sent as held and the holder trimmed. acknowledged == true sends false for
        // null.
        model.purchase(plan.optString("code"), card.value as String, (holder.value as String).trim(), acknowledged.value == true)
        return Unit
    }
}

/** The support card's actions. */
internal object `AccountRootKt$Support$1$1` {
    @JvmStatic fun send(model: AccountViewModel, subject: b0_2, message: b0_2): Any {
        val text = subject.value as String
        // A blank subject is replaced by the fixed fallback string. The lambda given to support
        // clears only the message, so the subject stays; when it runs is up to support.
        model.support(text.ifBlank { "\u067e\u0627\u0633\u062e" }, message.value as String) { message.value = "" }
        return Unit
    }
    @JvmStatic fun clearSubject(subject: b0_2): Any { subject.value = ""; return Unit }
    @JvmStatic fun refreshTickets(model: AccountViewModel): Any { model.loadTickets(); return Unit }
    /**
     * Unlike optString, getString throws if the ticket has no id.
     */
    @JvmStatic fun openTicket(model: AccountViewModel, ticket: JSONObject): Any { model.openTicket(ticket.getString("id")); return Unit }
    /**
     * Pasted text is cut at 120 characters: a 130-character subject keeps its first 120. Messages
     * are capped at 4000 the same way.
     */
    @JvmStatic fun setSubject(subject: b0_2, text: String): Any { subject.value = text.take(120); return Unit }
    @JvmStatic fun setMessage(message: b0_2, text: String): Any { message.value = text.take(4000); return Unit }
}

/** A server row of the account page: stop while connected, else ask for it. */
internal object `AccountRootKt$Dashboard$1$2` {
    @JvmStatic fun toggleConnection(active: Boolean, model: AccountViewModel, node: JSONObject): Any {
        // A connected row stops the tunnel; any other row requests its server.
        if (active) model.disconnect() else model.requestConnection(node)
        return Unit
    }
}
