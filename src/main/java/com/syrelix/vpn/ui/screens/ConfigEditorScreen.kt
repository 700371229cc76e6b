/*
 * Shows an edit form for one stored server. ConfigEditorScreen stacks a title over
 * ConfigEditorForm. The form finds the server by id in the view model's list, keeps each field in
 * state keyed on serverId, and sends edits through StringCallbackDispatcher or NoArgDispatcher to
 * the setters held by the object at the end. Pressing the button copies the server with the edited
 * fields, passes it to updateServer and then calls onDone.
 */
@file:JvmName("ConfigEditorScreenKt")

package com.syrelix.vpn.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UiTree
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrelix.vpn.data.model.ServerConfig
import com.syrelix.vpn.ui.MainViewModel
import com.syrelix.vpn.ui.theme.SyrelixTokens
import r0.b0_2
import r0.m_2

/** Edits one server's fields; "save" stores it through the view model and calls [onDone]. */
@Composable
fun ConfigEditorScreen(vm: MainViewModel, serverId: String, onDone: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(SyrelixTokens.pageInset)) {
        Text("ویرایش", style = MaterialTheme.typography.titleLarge)
        ConfigEditorForm(vm, serverId, onDone)
    }
}

/** The fields of the server [serverId], or nothing when it is gone. */
@Composable
fun ConfigEditorForm(vm: MainViewModel, serverId: String, onDone: () -> Unit) {
    // Reads the list once; when no server has this id, only the title is drawn.
    val server = vm.servers.value.firstOrNull { it.id == serverId } ?: return
    // Keyed on serverId, so opening another server reloads the fields, while recomposing the same
    // server keeps the user's edits.
    val name = remember(serverId) { mutableStateOf(server.name) }
    val address = remember(serverId) { mutableStateOf(server.address) }
    val port = remember(serverId) { mutableStateOf(server.port.toString()) }
    // One field edits whichever credential the server uses: with password empty and uuid abc, the
    // field shows abc.
    val secret = remember(serverId) { mutableStateOf(if (server.password.isNotEmpty()) server.password else server.uuid) }
    val sni = remember(serverId) { mutableStateOf(server.sni) }
    val host = remember(serverId) { mutableStateOf(server.host) }
    val path = remember(serverId) { mutableStateOf(server.path) }
    val favorite = remember(serverId) { mutableStateOf(server.favorite) }

    Field("نام", name, 0)
    Field("آدرس", address, 1)
    Field("پورت", port, 2)
    Field("UUID / رمز", secret, 3)
    Field("SNI", sni, 4)
    Field("Host", host, 5)
    Field("Path", path, 6)
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text("علاقه‌مندی")
        // The Boolean from the Switch is discarded; the change goes to NoArgDispatcher with tag 0
        // and the favorite state.
        Switch(checked = favorite.value, onCheckedChange = remember { { _: Boolean -> NoArgDispatcher(editorState(favorite), 0).invoke() } })
    }
    Button(
        onClick = {
            val usesPassword = server.password.isNotEmpty()
            vm.updateServer(
                server.copy(
                    name = name.value.trim(), address = address.value.trim(),
                    port = port.value.toIntOrNull() ?: server.port,
                    uuid = if (usesPassword) server.uuid else secret.value.trim(),
                    password = if (usesPassword) secret.value else server.password,
                    sni = sni.value.trim(), host = host.value.trim(), path = path.value.trim(),
                    favorite = favorite.value,
                ),
            )
            onDone()
        },
        modifier = Modifier.fillMaxWidth(),
    ) { `ComposableSingletons$ConfigEditorScreenKt`.lambda_1(this, UiTree.composer, 0) }
}

/** One text field; typing goes through the Java dispatcher's [tag] for this field. */
@Composable
private fun Field(label: String, value: MutableState<String>, tag: Int) {
    @Suppress("UNCHECKED_CAST")
    val onChange = remember { StringCallbackDispatcher(editorState(value), tag) as (String) -> Unit }
    OutlinedTextField(
        value = value.value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(),
        label = { Text(label) }, singleLine = true,
    )
}

/**
 * This throws ClassCastException if the state object is not also a b0_2.
 */
private fun editorState(s: MutableState<*>): b0_2 = s as b0_2

// Compiled forms (ConfigEditorSlot's restart calls).

fun renderConfigEditorScreen(vm: MainViewModel, serverId: String, onDone: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ConfigEditorScreen(vm, serverId, onDone)
    return Unit
}

fun renderConfigEditorForm(vm: MainViewModel, serverId: String, onDone: () -> Unit, changed: Int, composer: m_2?, force: Int): Any {
    ConfigEditorForm(vm, serverId, onDone)
    return Unit
}

/** The field setters under the names StringCallbackDispatcher and NoArgDispatcher call. */
object `ConfigEditorScreenKt$ConfigEditorScreen$2` {
    /**
     * Every text setter funnels through here, replacing the whole value and returning Unit as Any.
     */
    private fun set(state: b0_2, text: String): Any {
        state.value = text
        return Unit
    }

    /** Name. */
    @JvmStatic fun setName(state: b0_2, text: String): Any = set(state, text)

    /** Address. */
    @JvmStatic fun setAddress(state: b0_2, text: String): Any = set(state, text)

    /** Port: digits only. */
    @JvmStatic fun setPort(state: b0_2, text: String): Any = set(state, text.filter(Char::isDigit))

    /** UUID or password. */
    @JvmStatic fun setSecret(state: b0_2, text: String): Any = set(state, text)

    /** SNI. */
    @JvmStatic fun setSni(state: b0_2, text: String): Any = set(state, text)

    /** Host. */
    @JvmStatic fun setHost(state: b0_2, text: String): Any = set(state, text)

    /** Path. */
    @JvmStatic fun setPath(state: b0_2, text: String): Any = set(state, text)

    /** Favourite on/off. */
    @JvmStatic
    fun toggleFavorite(state: b0_2): Any {
        // Stores the negation of the Boolean value, so true becomes false; a non-Boolean value
        // makes the cast throw.
        state.value = !(state.value as Boolean)
        return Unit
    }
}
